/*
 * Base for swipe cell delegates that gives each one its item view.
 */
package com.ixtefen.customer.uikit.swipe

import android.view.View

abstract class AbsSwipeCellDelegate<T>(val itemView: View) : SwipeCellDelegate<T>
