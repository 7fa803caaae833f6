/*
 * Plain Fragment subclass used as the common parent of page fragments.
 */
package com.bravarex.glass.lib_base

import androidx.fragment.app.Fragment

open class BasicBaseFragment  : Fragment()
