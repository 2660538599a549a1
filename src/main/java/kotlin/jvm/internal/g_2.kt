package kotlin.jvm.internal

import java.util.Arrays

object g_2 {
    @JvmField
    val a = arrayOfNulls<Any>(0)

    /**
     * Copies the elements into a new Object array. An empty collection returns the shared empty
     * array a. The size is only a starting capacity, so an iterator yielding more or fewer
     * elements is handled.
     */
    @JvmStatic
    fun a(collection: kotlin.collections.Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return a
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return a
        var result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                // the array is full: done if the iterator has nothing more
                if (!iterator.hasNext()) return result
                // grow array to accept all the rest of iterator elements
                var newCapacity = (i * 3 + 1) ushr 1
                if (newCapacity <= i) {
                    // growth overflowed: fall back to the largest allowed size
                    newCapacity = 2147483645
                    if (i >= 2147483645) throw OutOfMemoryError()
                }
                result = result.copyOf(newCapacity)
            } else {
                // we quit collecting elements from iterator, trim the array
                if (!iterator.hasNext()) return result.copyOf(i)
            }
        }
    }

    @JvmStatic
    fun b(collection: kotlin.collections.Collection<*>, result: Array<Any?>): Array<Any?> {
        var array = result
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) array[0] = null
            return array
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) array[0] = null
            return array
        }

        // the given array is reused only if it can hold all elements
        if (size > array.size) {
            @Suppress("UNCHECKED_CAST")
            array = java.lang.reflect.Array.newInstance(
                array.javaClass.componentType,
                size
            ) as Array<Any?>
        }

        var i = 0
        while (true) {
            array[i++] = iterator.next()
            if (i >= array.size) {
                // the array is full: done if the iterator has nothing more
                if (!iterator.hasNext()) return array
                // grow array to accept all the rest of iterator elements
                var newCapacity = (i * 3 + 1) ushr 1
                if (newCapacity <= i) {
                    // growth overflowed: fall back to the largest allowed size
                    newCapacity = 2147483645
                    if (i >= 2147483645) throw OutOfMemoryError()
                }
                array = Arrays.copyOf(array, newCapacity)
            } else {
                // we quit collecting elements from iterator
                if (!iterator.hasNext()) {
                    // set null to the next element if the given array was reused
                    if (array === result) {
                        array[i] = null
                        return array
                    }
                    return Arrays.copyOf(array, i)
               }
            }
        }
    }
}
