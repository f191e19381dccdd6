/*
 * A preset price option with a display label; unlike PriceEdit, its upper bound cannot be null.
 */
package com.ixtefen.customer.uikit.pricerange

class PriceSelectItem(min: Int?, max: Int, val text: String) : PriceEdit(min, max)
