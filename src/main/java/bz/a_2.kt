package bz

import cz.d0_2
import cz.t_2
import cz.z0_2
import fz.g0_2
import s00.n_2

class a_2(
    storageManager: n_2,
    containingClass: cz.e_2
) : m00.e_2(storageManager, containingClass) {

    /**
     * Always returns a one-element list holding the function named f ("clone").
     */
    override fun i(): List<g0_2> {

        val function =
            g0_2.h1(
                l(),
                dz.g_2.l0.b(),
                f,
                cz.b_2.a_2.DECLARATION,
                z0_2.a
            )

        function.N0(
            null,
            l().F0(),
            emptyList(),
            emptyList(),
            emptyList(),
            j00.c_2.j(l()).i(),
            d0_2.OPEN,
            t_2.c
        )

        return listOf(function)
    }

    /**
     * a() returns the same name the declared function uses.
     */
    companion object a_3 {
        private val f: b00.f_2 = b00.f_2.i("clone")
        fun a(): b00.f_2 = f
    }
}
