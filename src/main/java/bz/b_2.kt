package bz

class b_2 : zy.g_2(s00.f_2("FallbackBuiltIns")) {

    init {
        f(true)
    }

    override fun M(): ez.c_2.a_2 = ez.c_2.a_2.a

    companion object a_2 {

        /**
         * Built once when the companion loads; a() always returns this instance.
         */
        private val i: zy.g_2 = b_2()

        fun a(): zy.g_2 {
            return i
        }
    }
}
