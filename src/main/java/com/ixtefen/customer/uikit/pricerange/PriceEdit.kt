/*
 * Holds a price range whose lower and upper bounds may each be null.
 */
package com.ixtefen.customer.uikit.pricerange

open class PriceEdit(val min: Int?, val max: Int?)
