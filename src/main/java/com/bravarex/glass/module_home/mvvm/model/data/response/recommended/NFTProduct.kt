/*
 * Holds one NFT product: its id, name, a list of URLs and a price.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.recommended

data class NFTProduct(
    val wid: String,
    val name: String,
    val url: List<String>,
    val price: Double
)
