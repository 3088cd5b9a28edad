/*
 * Holds the app's primary colour as an ARGB int; toInt keeps the same bits.
 */
package theme

object WKColors {

    val primary = 0xFF2196F3.toInt()
}
