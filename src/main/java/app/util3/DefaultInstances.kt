/*
 * Returns Ampli.getInstance() for an Ampli instance key; the receiver's value is not used.
 */
package app.util3

fun InstanceKey<Ampli>.getInstance2(): Ampli {
    return Ampli.getInstance()
}
