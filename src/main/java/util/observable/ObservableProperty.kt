package util.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Provides the boilerplate necessary to implement an observable property.
 *
 * @property initialValue The initial value of the property
 */
abstract class ObservableProperty(initialValue: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Exposed as a plain field, so writing it directly skips both beforeChange and afterChange.
     */
    @JvmField
    var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Read before the write so that afterChange still receives the previous value.
        val curValue = this.value
        // A false result vetoes the write: the value stays unchanged and afterChange is not
        // called.
        if (!beforeChange(property, curValue, value)) return

        this.value = value

        afterChange(property, curValue, value)
    }

    /**
     * Override this method to execute code before the property value changes.
     *
     * @param property The property
     * @param oldValue Current value of the property
     * @param newValue The new value to be assigned to the property
     *
     * @return `true` if the value should be set to [newValue], `false` otherwise.
     */
    abstract fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean

    /**
     * Override this method to execute code after the property value changes.
     *
     * @param property The property
     * @param oldValue The old value of the property
     * @param newValue The new value of the property
     */
    open fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {}

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
