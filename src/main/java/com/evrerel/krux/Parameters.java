/*
 * Lists Krux parameter names, each mapped to a short code returned by getValue; five of these
 * codes match the Settings field names.
 */
package com.evrerel.krux;

public enum Parameters {
    IdentificationType("idt"),
    DeviceType("dt"),
    IdentificationValue("idv"),
    PolicyRegime("pr"),
    BridgeKey("bk"),
    DataCollection("dc"),
    Analytics("al"),
    Targeting("tg"),
    CrossDevice("cd"),
    SharingData("sh"),
    ReIdentification("re");
    
    public final String value;

    Parameters(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
