package bz

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class b_2 : KotlinBuiltIns(LockBasedStorageManager("FallbackBuiltIns")) {

    init {
        createBuiltInsModule(true)
    }

    override fun getPlatformDependentDeclarationFilter(): PlatformDependentDeclarationFilter.All = PlatformDependentDeclarationFilter.All.INSTANCE

    companion object a_2 {

        /**
         * Built once when the companion loads; a() always returns this instance.
         */
        private val i: KotlinBuiltIns = b_2()

        fun a(): KotlinBuiltIns {
            return i
        }
    }
}
