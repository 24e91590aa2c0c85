package app.article.mapper

import e3.d_2
import j3.a1_2
import j3.c1_2
import j3.i0_2

class TextMappingFactory : c1_2 {

    /**
     * The formatted length can differ from the input's, which is why the mapper returns two
     * different lengths.
     */
    override fun a(text: d_2): a1_2 {
        // Format the text first
        val formatted: String = CurrencyFormat.formatCurrency(kotlin.text.r_2.s(text.k()))
        val transformedText: d_2 = d_2(formatted)

        // Offsets are pinned to the end of the text
        class OffsetMapper : i0_2 {

            override fun a(offset: Int): Int = text.length

            override fun b(offset: Int): Int = formatted.length
        }

        return a1_2(transformedText, OffsetMapper())
    }
}
