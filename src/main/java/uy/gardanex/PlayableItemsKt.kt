/*
 * Casts the receiver to k_2, then keeps only o_2 items whose q().M() is null.
 */
package uy.gardanex

import ty.d_2
import ty.o_2
import wy.j_2
import wy.k_2

fun d_2.playableItems(): Collection<*> = (this as k_2)
    .D()()
    .h()
    .filter { hasNoParent(it) && it is o_2 }


private fun hasParent(item: j_2) = item.q().M() != null

private fun hasNoParent(item: j_2) = !hasParent(item)
