/*
 * Lazily loads two font resources into companion fields so later calls reuse the same Typeface; if
 * a load yields null, the field stays null and the next call tries again.
 */
package com.velnotra.memegenerator

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

class Font {
    companion object {
        var opensans: Typeface? = null
        var impact: Typeface? = null

        fun getOpenSans(context: Context): Typeface? {
            if (opensans == null) {
                opensans = ResourcesCompat.getFont(context, R.font.opensans_bold)
            }
            return opensans
        }

        fun getImpact(context: Context): Typeface? {
            if (impact == null) {
                impact = ResourcesCompat.getFont(context, R.font.impact)
            }
            return impact
        }
    }
}
