/*
 * Empty marker interface implemented by the ad key and targeting helper.
 */
package com.selrator.ads;

public interface AdInfo {

}
