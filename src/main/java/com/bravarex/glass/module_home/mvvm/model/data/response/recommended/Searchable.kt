/*
 * Lets a record supply one nullable string that serves as its search key.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.recommended

interface Searchable {
    fun searchIndex(): String?
}
