/*
 * Holds one composable lambda over a NavBackStackEntry, built once when this object initializes,
 * so every caller shares the same instance instead of allocating a new one.
 */
package androidx.navigation.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry

object `ComposableSingletons$ComposeNavigatorKt` {
    // Cached composable lambda instance shared by the navigator
    @JvmField
    @Suppress("UNCHECKED_CAST")
    var lambda_1: Function3<NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(1621820099, false, `ComposableSingletons$ComposeNavigatorKt$1`.INSTANCE) as Function3<NavBackStackEntry, Composer, Int, Unit>

    /**
     * Returns the current lambda_1 value; because that field is a public var, a reassignment
     * elsewhere changes what this getter hands out.
     */
    @JvmName("getLambda_1\$navigation_compose_release")
    fun getLambda1(): Function3<NavBackStackEntry, Composer, Int, Unit> = lambda_1
}
