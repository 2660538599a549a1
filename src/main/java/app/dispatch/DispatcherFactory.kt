/*
 * Builds T_2 objects around executors taken from a ComponentContainer, choosing the executor by
 * the index given at construction. The index maps as follows: 0 gives the BackgroundQualifier
 * executor, 1 gives LightweightExecutorQualifier, 2 gives BackgroundExecutorQualifier, and any
 * other value gives UiExecutorQualifier. Each executor is looked up by a Qualified key of type
 * Executor. The companion shares four prebuilt factories with indices 0 to 3.
 */
package app.dispatch

import ads.client.ComponentContainer
import kotlinx.coroutines.T_2
import qualifiers.BackgroundExecutorQualifier
import qualifiers.BackgroundQualifier
import qualifiers.LightweightExecutorQualifier
import qualifiers.UiExecutorQualifier
import components.ComponentFactory
import components.Qualified
import java.util.concurrent.Executor

class DispatcherFactory(@JvmField val index: Int) :
    ComponentFactory<T_2> {
    override fun create(container: ComponentContainer): T_2 {
        return when (index) {
            0 -> Qualified(BackgroundQualifier::class.java, Executor::class.java).let {
               // The lookup result is cast to Executor, so a component registered under this key
               // that is not an Executor throws ClassCastException here.
               T_2(container.get(it) as Executor) }
            1 -> Qualified(
                LightweightExecutorQualifier::class.java,
                Executor::class.java
            ).let { T_2(
                container.get(it) as Executor
            ) }
            2 -> Qualified(
                BackgroundExecutorQualifier::class.java,
                Executor::class.java
            ).let { T_2(
                container.get(it) as Executor
            ) }
            else -> Qualified(UiExecutorQualifier::class.java, Executor::class.java).let { T_2(
                container.get(it) as Executor
            ) }
        }
    }

    companion object {
        @JvmField
        val blockingFactory = DispatcherFactory(0)
        @JvmField
        val ioFactory = DispatcherFactory(1)
        @JvmField
        val mainFactory = DispatcherFactory(2)
        @JvmField
        val unconfinedFactory = DispatcherFactory(3)
    }
}
