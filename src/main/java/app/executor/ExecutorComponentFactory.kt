/*
 * Makes a new T_2 around one of four qualified Executor bindings, fetched from the
 * ComponentContainer and chosen by kind. The companion holds one shared factory for each kind.
 */
package app.executor

import ads.client.ComponentContainer
import kotlinx.coroutines.T_2
import qualifiers.BackgroundExecutorQualifier
import qualifiers.BackgroundQualifier
import qualifiers.LightweightExecutorQualifier
import qualifiers.UiExecutorQualifier
import components.ComponentFactory
import components.Qualified
import java.util.concurrent.Executor

class ExecutorComponentFactory(
    @JvmField val kind: Int,
) : ComponentFactory<Any> {
    /**
     * The container is asked again on every call. Kind 0 reads BackgroundQualifier, 1
     * LightweightExecutorQualifier, 2 BackgroundExecutorQualifier, and any other value
     * UiExecutorQualifier.
     */
    override fun create(container: ComponentContainer): Any = when (kind) {
        0 -> T_2(
            container.get(Qualified(BackgroundQualifier::class.java, Executor::class.java)) as Executor,
        )
        1 -> T_2(
            container.get(Qualified(LightweightExecutorQualifier::class.java, Executor::class.java)) as Executor,
        )
        2 -> T_2(
            container.get(Qualified(BackgroundExecutorQualifier::class.java, Executor::class.java)) as Executor,
        )
        else -> T_2(
            container.get(Qualified(UiExecutorQualifier::class.java, Executor::class.java)) as Executor,
        )
    }

    /**
     * A factory holds no state but kind, so these four instances for kinds 0 to 3 can be shared
     * wherever a factory is needed.
     */
    companion object {
        @JvmField
        val blockingFactory = ExecutorComponentFactory(0)

        @JvmField
        val lightweightFactory = ExecutorComponentFactory(1)

        @JvmField
        val backgroundFactory = ExecutorComponentFactory(2)

        @JvmField
        val uiFactory = ExecutorComponentFactory(3)
    }
}
