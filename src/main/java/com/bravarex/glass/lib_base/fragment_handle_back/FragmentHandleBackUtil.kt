/*
 * Routes a back press through the fragments of an activity or a parent fragment. Fragments are
 * checked from last to first in the manager's list, and the first one that accepts the press
 * consumes it. If none does, a non-empty back stack is popped instead. A false result tells the
 * caller that nothing handled the press.
 */
package com.bravarex.glass.lib_base.fragment_handle_back

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object FragmentHandleBackUtil {

    private fun dispatchBackPress(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments
        // With no fragments the back stack is not checked, even if it has entries.
        if (fragments.isEmpty()) {
            return false
        }
        //逆序
        for (fragment in fragments.reversed()) {
            if (dispatchToFragment(fragment)) {
                return true
            }
        }

        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }

        return false
    }

    private fun dispatchToFragment(fragment: Fragment): Boolean {
        // Short-circuiting means onBackPressedSupport is called only on visible fragments that
        // implement the interface.
        return fragment.isVisible && fragment.userVisibleHint && (fragment is FragmentHandleBackInterface) && fragment.onBackPressedSupport()
    }

    fun handleBackInFragment(fragment: Fragment): Boolean {
        return dispatchBackPress(fragment.childFragmentManager)
    }

    fun handleBackInActivity(fragmentActivity: FragmentActivity): Boolean {
        return dispatchBackPress(fragmentActivity.supportFragmentManager)
    }
}
