/*
 * Holds a KotlinBuiltIns singleton with its own lock-based storage manager. It builds its
 * built-ins module during construction and lets every platform-dependent declaration through.
 */
package bz

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class FallbackBuiltIns : KotlinBuiltIns(LockBasedStorageManager("FallbackBuiltIns")) {

    init {
        // The module is built inside init, so the shared instance is ready to use as soon as the
        // companion creates it.
        createBuiltInsModule(true)
    }

    /**
     * The All filter excludes no platform-dependent declaration.
     */
    override fun getPlatformDependentDeclarationFilter(): PlatformDependentDeclarationFilter.All = PlatformDependentDeclarationFilter.All.INSTANCE

    companion object {

        /**
         * Built once when the companion loads; getInstance() always returns this instance.
         */
        private val instance: KotlinBuiltIns = FallbackBuiltIns()

        fun getInstance(): KotlinBuiltIns {
            return instance
        }
    }
}
