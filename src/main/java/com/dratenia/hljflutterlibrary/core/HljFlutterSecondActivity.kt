/*
 * Subclasses HljFlutterActivity without overrides, so it is a separate activity class that behaves
 * the same.
 */
package com.dratenia.hljflutterlibrary.core

class HljFlutterSecondActivity : HljFlutterActivity()
