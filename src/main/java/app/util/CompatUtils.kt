/*
 * Static helpers plus an abstract base of overridable hooks. The companion handles IPv4 packets:
 * it converts between dotted addresses and ints, reads and writes big-endian values, and
 * recomputes one's-complement checksums for the IP, TCP and UDP headers using sumWords and
 * checksum. It also sets tooltips, runs null and overflow checks, flushes a themed resource cache
 * by reflection (caching each lookup beside a Fetched flag), and maps Kotlin classes to Java
 * classes. The instance side declares hooks for view dragging, client creation, future
 * compare-and-set and panel flings, most of them abstract.
 */
package app.util

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import androidx.concurrent.futures.f_2
import client.ClientSettings
import com.google.android.gms.common.api.g_2
import connection.ConnectionListener
import java.lang.reflect.Field
import kotlin.io.path.j_2
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import net.ixvevel.IpPacket
import net.ixvevel.TcpHeader
import net.ixvevel.UdpHeader
import panel.PanelLayout
import text.Strings
import tooltip.TooltipHandler

abstract class CompatUtils {
    companion object {
        @JvmField
        var drawableCacheField: Field? = null

        @JvmField
        var drawableCacheFieldFetched: Boolean = false

        /**
         * Loaded once by flushThemedResourcesCache. It stays null if the class is missing, and the
         * paired flag stops later Class.forName attempts.
         */
        @JvmField
        var themedResourceCacheClass: Class<*>? = null

        @JvmField
        var themedResourceCacheClassFetched: Boolean = false

        /**
         * Cached mUnthemedEntries field, already made accessible. It stays null if the lookup
         * failed, and the paired flag prevents a retry.
         */
        @JvmField
        var unthemedEntriesField: Field? = null

        @JvmField
        var unthemedEntriesFieldFetched: Boolean = false

        @JvmField
        var resourcesImplField: Field? = null

        @JvmField
        var resourcesImplFieldFetched: Boolean = false

        /** Packs a dotted IPv4 address into a big-endian int. */
        @JvmStatic
        fun ipToInt(address: String): Int {
            val parts = address.split(".")
            val high = (Integer.parseInt(parts[0]) shl 24) or (Integer.parseInt(parts[1]) shl 16) or (Integer.parseInt(parts[2]) shl 8)
            return Integer.parseInt(parts[3]) or high
        }

        /**
         * Reads four bytes high byte first. Masking each byte with 0xff stops a negative byte from
         * sign-extending over the higher bits. For example, bytes 00 00 01 FF give 511.
         */
        @JvmStatic
        fun readInt(data: ByteArray, offset: Int): Int {
            val high = ((data[offset].toInt() and 0xff) shl 24) or ((data[offset + 1].toInt() and 0xff) shl 16) or ((data[offset + 2].toInt() and 0xff) shl 8)
            return (data[offset + 3].toInt() and 0xff) or high
        }

        /**
         * Big-endian two-byte read. The Short is negative when the high byte is 0x80 or more, so
         * callers needing the unsigned value mask with 0xffff, as sumWords does.
         */
        @JvmStatic
        fun readShort(data: ByteArray, offset: Int): Short {
            val high = (data[offset].toInt() and 0xff) shl 8
            return ((data[offset + 1].toInt() and 0xff) or high).toShort()
        }

        /**
         * On API 26 and later the view and text go to j_2.q. Below that, this method manages
         * TooltipHandler instances directly.
         */
        @JvmStatic
        fun setTooltipText(view: View, text: CharSequence?) {
            if (Build.VERSION.SDK_INT >= 26) {
                j_2.q(view, text)
            } else {
                // A pending handler anchored to this same view is cleared first, whether the new
                // text is empty or not.
                val pending = TooltipHandler.pendingHandler
                if (pending != null && pending.anchorView === view) {
                    TooltipHandler.setPendingHandler(null)
                }
                // Null or empty text removes the tooltip. An active tooltip on this view is
                // hidden, and the long-click and hover listeners are detached.
                if (TextUtils.isEmpty(text)) {
                    val active = TooltipHandler.activeHandler
                    if (active != null && active.anchorView === view) {
                        active.hide()
                    }
                    view.setOnLongClickListener(null)
                    view.isLongClickable = false
                    view.setOnHoverListener(null)
                } else {
                    // The new handler is constructed and not stored here.
                    TooltipHandler(view, text)
                }
            }
        }

        /**
         * Inverse of readInt, writing the high byte first. toByte keeps only the low 8 bits of
         * each shift, so 511 writes 00 00 01 FF.
         */
        @JvmStatic
        fun writeInt(data: ByteArray, offset: Int, value: Int) {
            data[offset] = (value shr 24).toByte()
            data[offset + 1] = (value shr 16).toByte()
            data[offset + 2] = (value shr 8).toByte()
            data[offset + 3] = value.toByte()
        }

        /**
         * Inverse of readShort. For example, 0x1234 writes 0x12 then 0x34.
         */
        @JvmStatic
        fun writeShort(data: ByteArray, offset: Int, value: Short) {
            data[offset] = (value.toInt() shr 8).toByte()
            data[offset + 1] = value.toByte()
        }

        /**
         * Throws NullPointerException with a message built from the key when value is null. A
         * non-null value passes silently.
         */
        @JvmStatic
        fun checkEntryNotNull(key: String, value: Any?) {
            if (value == null) {
                throw NullPointerException(Strings.concat("null value in entry: ", key.toString(), "=null"))
            }
        }

        /** Recomputes the IPv4 header checksum (bytes 10..11) over the header. */
        @JvmStatic
        fun updateIpChecksum(packet: IpPacket) {
            val data = packet.data
            readShort(data, 10)
            // The checksum field must be zero while summing, because the sum covers the header
            // including its own checksum bytes.
            writeShort(packet.data, 10, 0)
            // Sums headerLength bytes from offset 0, so the IPv4 header must start at byte 0 of
            // data.
            val sum = checksum(0, packet.headerLength(), 0L, data)
            writeShort(packet.data, 10, sum)
        }

        /** Recomputes the TCP checksum, seeded with the IPv4 pseudo-header sum. */
        @JvmStatic
        fun updateTcpChecksum(packet: IpPacket, tcp: TcpHeader) {
            // The IP checksum is refreshed first, so a caller does not also need updateIpChecksum.
            updateIpChecksum(packet)
            val length = packet.payloadLength()
            // A negative payload length returns with the IP checksum updated but the TCP checksum
            // left unchanged.
            if (length < 0) {
                return
            }
            // The pseudo-header sum adds bytes 12..19 (the source and destination addresses) as
            // words, plus the protocol byte and the segment length. For example, protocol 6 with
            // length 20 adds 26 to the address words.
            val pseudoSum = sumWords(packet.data, 12, 8) + (packet.data[9].toInt() and 0xff) + length
            // The TCP checksum sits 16 bytes into the TCP header.
            val checksumOffset = tcp.offset + 16
            val data = tcp.data
            readShort(data, checksumOffset)
            writeShort(tcp.data, tcp.offset + 16, 0)
            // Sums length bytes from the TCP header start, so length is treated as the whole
            // segment, header plus data.
            val sum = checksum(tcp.offset, length, pseudoSum, data)
            writeShort(tcp.data, tcp.offset + 16, sum)
        }

        /** Recomputes the checksum at offset 6 of the header, or clears it when [zeroChecksum] is set. */
        @JvmStatic
        fun updateDatagramChecksum(packet: IpPacket, header: UdpHeader, zeroChecksum: Boolean) {
            // The IP checksum is refreshed before the datagram checksum, just as for TCP.
            updateIpChecksum(packet)
            val length = packet.payloadLength()
            if (length < 0) {
                return
            }
            // The datagram checksum sits 6 bytes into this header.
            val checksumOffset = header.offset + 6
            val data = header.data
            readShort(data, checksumOffset)
            // With zeroChecksum the field is written as 0 and no sum is computed. For UDP over
            // IPv4, a zero checksum means none was calculated.
            if (zeroChecksum) {
                writeShort(header.data, header.offset + 6, 0)
                return
            }
            // Same pseudo-header as in the TCP case. The protocol byte comes from the packet, so
            // the same formula fits this protocol.
            val pseudoSum = sumWords(packet.data, 12, 8) + (packet.data[9].toInt() and 0xff) + length
            writeShort(header.data, header.offset + 6, 0)
            val sum = checksum(header.offset, length, pseudoSum, data)
            writeShort(header.data, header.offset + 6, sum)
        }

        /**
         * For example, from 5 and until 5 gives "Random range is empty: [5, 5).".
         */
        @JvmStatic
        fun randomRangeEmptyMessage(from: Number, until: Number): String {
            return "Random range is empty: [" + from + ", " + until + ")."
        }

        /**
         * Throws ArithmeticException when condition is false, with a message such as "overflow:
         * checkedAdd(2147483647, 1)". The capacity is only a StringBuilder size hint.
         */
        @JvmStatic
        fun checkNoOverflow(a: Int, b: Int, methodName: String, condition: Boolean) {
            if (!condition) {
                val capacity = methodName.length + 36
                val message = StringBuilder(capacity).append("overflow: ").append(methodName).append("(").append(a).append(", ")
                    .append(b).append(")").toString()
                throw ArithmeticException(message)
            }
        }

        /**
         * Only value varies in the message, which always ends with ", 64)". For example, 3 gives
         * "overflow: checkedMultiply(3, 64)".
         */
        @JvmStatic
        fun checkMultiplyNoOverflow(value: Long, condition: Boolean) {
            if (!condition) {
                val capacity = "checkedMultiply".length + 54
                val message = StringBuilder(capacity).append("overflow: checkedMultiply(").append(value).append(", 64)").toString()
                throw ArithmeticException(message)
            }
        }

        @JvmStatic
        fun throwIfNull(message: String, value: Any?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /** Folds the carries of a one's-complement sum and returns its complement. */
        @JvmStatic
        fun checksum(offset: Int, length: Int, initial: Long, data: ByteArray): Short {
            // sum starts as the data word sum and carry starts as initial, so the first pass adds
            // the pseudo-header sum.
            var sum = sumWords(data, offset, length)
            var carry = initial
            // Folds bits above 16 back into the low 16 until nothing carries. For example, a total
            // of 0x1FFFE gives carry 1 and sum 0xFFFE; the next total, 0xFFFF, has no carry and
            // returns the complement 0x0000.
            while (true) {
                val total = sum + carry
                carry = total shr 16
                if (carry <= 0L) {
                    // inv flips all 64 bits, but toShort keeps only the low 16, which yields the
                    // 16-bit one's complement.
                    return total.inv().toInt().toShort()
                }
                sum = total and 0xffffL
            }
        }

        /**
         * The lower bound is checked first. With min greater than max, values below min return min
         * and all others return max.
         */
        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        /**
         * Clears the mUnthemedEntries LongSparseArray of the given cache through reflection. A
         * missing class or field, or denied access, is logged and the call returns without
         * clearing.
         */
        @JvmStatic
        fun flushThemedResourcesCache(cache: Any) {
            if (!themedResourceCacheClassFetched) {
                try {
                    themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache")
                } catch (e: ClassNotFoundException) {
                    Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e)
                }
                // The flag is set even after a failure, so a missing class is looked up and logged
                // only once per process.
                themedResourceCacheClassFetched = true
            }
            val cacheClass = themedResourceCacheClass ?: return
            if (!unthemedEntriesFieldFetched) {
                try {
                    val field = cacheClass.getDeclaredField("mUnthemedEntries")
                    unthemedEntriesField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e)
                }
                unthemedEntriesFieldFetched = true
            }
            val entriesField = unthemedEntriesField ?: return
            // A null field value, or denied access, leaves entries null, and the clear is skipped.
            val entries: LongSparseArray<*>? = try {
                entriesField.get(cache) as LongSparseArray<*>?
            } catch (e: IllegalAccessException) {
                Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e)
                null
            }
            entries?.clear()
        }

        /**
         * Falls back to the backtick-quoted name, such as "`order`". If neither form exists,
         * getColumnIndexOrThrow throws IllegalArgumentException.
         */
        @JvmStatic
        fun getColumnIndex(cursor: Cursor, name: String): Int {
            val columnIndex = cursor.getColumnIndex(name)
            if (columnIndex >= 0) {
                return columnIndex
            }
            return cursor.getColumnIndexOrThrow("`" + name + "`")
        }

        /**
         * A KClass that is not a ClassBasedDeclarationContainer throws ClassCastException.
         */
        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> {
            return (kClass as ClassBasedDeclarationContainer).jClass
        }

        /**
         * Maps a primitive class to its wrapper, so the int class becomes java.lang.Integer and
         * void becomes java.lang.Void. Non-primitive classes return unchanged.
         */
        @JvmStatic
        fun getJavaObjectType(kClass: KClass<*>): Class<*> {
            var type: Class<*> = (kClass as ClassBasedDeclarationContainer).jClass
            if (!type.isPrimitive) {
                return type
            }
            when (type.name) {
                "double" -> type = java.lang.Double::class.java
                "int" -> type = java.lang.Integer::class.java
                "byte" -> type = java.lang.Byte::class.java
                "char" -> type = java.lang.Character::class.java
                "long" -> type = java.lang.Long::class.java
                "void" -> type = java.lang.Void::class.java
                "boolean" -> type = java.lang.Boolean::class.java
                "float" -> type = java.lang.Float::class.java
                "short" -> type = java.lang.Short::class.java
                else -> {}
            }
            return type
        }

        /** Sums big-endian 16-bit words; an odd trailing byte counts as the high byte. */
        @JvmStatic
        fun sumWords(data: ByteArray, offset: Int, length: Int): Long {
            // Adds unsigned words without folding carries, which checksum does later. For example,
            // bytes 12 34 56 sum to 0x1234 + 0x5600 = 0x6834, and a zero or negative length
            // returns 0.
            var sum = 0L
            var position = offset
            var remaining = length
            while (remaining > 1) {
                sum += (readShort(data, position).toInt() and 0xffff).toLong()
                position += 2
                remaining -= 2
            }
            return if (remaining > 0) sum + ((data[position].toInt() and 0xff) shl 8) else sum
        }

        @JvmStatic
        fun ipToString(data: ByteArray): String {
            return "${data[0].toInt() and 0xff}.${data[1].toInt() and 0xff}.${data[2].toInt() and 0xff}.${data[3].toInt() and 0xff}"
        }

        @JvmStatic
        fun intToIp(value: Int): String {
            return "${(value shr 24) and 0xff}.${(value shr 16) and 0xff}.${(value shr 8) and 0xff}.${value and 0xff}"
        }
    }

    /**
     * Both drag ranges default to 0 unless a subclass overrides them.
     */
    open fun getViewHorizontalDragRange(parentView: View): Int = 0

    open fun getViewVerticalDragRange(): Int = 0

    /**
     * Casts both callback objects to ConnectionListener before delegating, so arguments that do
     * not implement it throw ClassCastException.
     */
    open fun createClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientSettings,
        apiOptions: Any?,
        connectionCallbacks: com.google.android.gms.common.api.f_2,
        onConnectionFailedListener: g_2,
    ): com.google.android.gms.common.api.c_2 = buildClient(
        context, looper, clientSettings, apiOptions, connectionCallbacks as ConnectionListener, onConnectionFailedListener as ConnectionListener,
    )

    /**
     * A subclass that does not override this makes every createClient call throw
     * UnsupportedOperationException.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientSettings,
        options: Any?,
        connectionCallbacks: ConnectionListener,
        onConnectionFailedListener: ConnectionListener,
    ): com.google.android.gms.common.api.c_2 = throw UnsupportedOperationException("buildClient must be implemented")

    /**
     * This and the other abstract hooks have no default, so a concrete subclass must implement all
     * of them, even if it uses only one group.
     */
    abstract fun onEdgeStateChanged(state: Int)

    abstract fun tryCaptureView(parentView: View, pointerId: Int): Boolean

    /**
     * Does nothing by default.
     */
    open fun onViewDragStateChanged(parentView: View, state: Int) {}

    abstract fun onViewPositionChanged(parentView: View, left: Int, top: Int)

    abstract fun onViewFlinged(parentView: View, velocityX: Float, velocityY: Float)

    abstract fun clampViewPositionHorizontal(parentView: View, left: Int): Int

    abstract fun clampViewPositionVertical(parentView: View, top: Int): Int

    abstract fun onFutureSettled(future: f_2, event: f_2?)

    abstract fun onFutureWaiterStarted(future: f_2, waiter: Thread?)

    abstract fun casValue(future: androidx.concurrent.futures.g_2<*>, expected: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: androidx.concurrent.futures.g_2<*>, expected: f_2?, update: f_2?): Boolean

    abstract fun casListeners(
        future: androidx.concurrent.futures.g_2<*>,
        expected: androidx.concurrent.futures.c_2?,
        update: androidx.concurrent.futures.c_2?,
    ): Boolean

    abstract fun onFling(panel: PanelLayout, velocityX: Float, velocityY: Float)
}
