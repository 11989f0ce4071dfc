/*
 * Robolectric tests that drive MainActivity and MemeChooserActivity through their real lifecycles,
 * checking title fonts, the shared Meme and Sticker collections, the credits dialog, the chooser's
 * grid and its hand-off to MemeEditorActivity. Meme.currentSelectedMeme is static state shared by
 * every test, so reset clears it before each one. openChooser clicks the main button, takes the
 * intent MainActivity started and builds the chooser from it, so the chooser receives what the app
 * really sends.
 */
package com.velnotra.memegenerator

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton

import ja.burhanrashid52.photoeditor.PhotoEditorView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    @Before
    fun reset() {
        // Clearing the static selection keeps a meme picked in
        // tappingAMemeOpensTheEditorWithItsImageAndName from leaking into whichever test runs
        // next.
        Meme.currentSelectedMeme = null
    }

    /**
     * setup() runs create, start and resume, so views exist and the collections are filled before
     * any assertion.
     */
    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun openChooser(): MemeChooserActivity {
        val main = startMain()
        main.findViewById<Button>(R.id.btn_make_meme).performClick()
        // Robolectric records started activities instead of launching them; nextStartedActivity
        // hands back the one the click started, and the class check fails early if the button
        // opens something else.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MemeChooserActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(MemeChooserActivity::class.java, intent).setup().get()
    }

    @Test
    fun startShowsTitlesInOpenSansAndRegistersMemesAndStickers() {
        val activity = startMain()

        val openSans = Font.getOpenSans(activity)
        assertNotNull(openSans)
        assertSame(openSans, activity.findViewById<TextView>(R.id.txt_title).typeface)
        assertSame(openSans, activity.findViewById<TextView>(R.id.txt_subtitle).typeface)
        // The 39 memes run from "American Chopper Argument" to "Yall Got Any More Of That", so
        // index 37 is the second to last.
        assertEquals(39, Meme.memeCollection.size)
        assertEquals("American Chopper Argument", Meme.memeCollection.first().name)
        assertEquals(R.drawable.american_chopper_argument, Meme.memeCollection.first().image)
        assertEquals("X X Everywhere", Meme.memeCollection[37].name)
        assertEquals("Yall Got Any More Of That", Meme.memeCollection.last().name)
        assertEquals(150, Sticker.stickerCollection.size)
    }

    @Test
    fun recreatingMainKeepsOneEntryPerMemeAndSticker() {
        // recreate() runs onCreate a second time, and the unchanged counts show that registering
        // again does not append duplicates to the shared collections.
        Robolectric.buildActivity(MainActivity::class.java).setup().recreate()

        assertEquals(39, Meme.memeCollection.size)
        assertEquals(150, Sticker.stickerCollection.size)
    }

    @Test
    fun creditsDialogShowsItsTextAndOkClosesIt() {
        val activity = startMain()
        activity.findViewById<Button>(R.id.btn_credits).performClick()

        // The credits button shows a MaterialDialog, which is the dialog getLatestDialog returns
        // here.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(activity.getString(R.string.text_credits),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text.toString())
        assertEquals(activity.getString(R.string.text_credits_icons),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun chooserShowsItsAppBarAndBindsEveryMeme() {
        val chooser = openChooser()

        assertEquals(chooser.getString(R.string.text_pick_meme_template), chooser.supportActionBar?.title)
        assertEquals(chooser.getString(R.string.app_name), chooser.supportActionBar?.subtitle)
        val grid = chooser.findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = grid.adapter!!
        assertEquals(39, adapter.itemCount)
        // Holders are created and bound by hand for every position because a layout pass only
        // binds the rows that fit on screen; each one uses view type 0.
        Meme.memeCollection.forEachIndexed { position, meme ->
            val holder = adapter.createViewHolder(grid, 0)
            adapter.bindViewHolder(holder, position)
            assertEquals(meme.name, holder.itemView.findViewById<TextView>(R.id.textView).text)
        }
        // Up navigation must finish the chooser, which isFinishing confirms.
        chooser.onSupportNavigateUp()
        assertTrue(chooser.isFinishing)
    }

    @Test
    fun tappingAMemeOpensTheEditorWithItsImageAndName() {
        val chooser = openChooser()
        // Idling runs the queued layout pass; without it the grid has no children, and
        // findViewHolderForAdapterPosition(2) returns null, so the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = chooser.findViewById<RecyclerView>(R.id.recyclerview)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        val meme = Meme.memeCollection[2]
        // assertSame checks that the very instance from memeCollection was stored, not an equal
        // copy.
        assertSame(meme, Meme.currentSelectedMeme)
        val intent = shadowOf(chooser).nextStartedActivity
        val editor = Robolectric.buildActivity(MemeEditorActivity::class.java, intent).setup().get()
        assertEquals(meme.name, editor.supportActionBar?.title)
        val shown = editor.findViewById<PhotoEditorView>(R.id.photoEditorView).source.drawable as BitmapDrawable
        // sameAs compares pixels, because the shown drawable holds its own bitmap object rather
        // than the freshly decoded one.
        assertTrue(shown.bitmap.sameAs(BitmapFactory.decodeResource(editor.resources, meme.image)))
    }
}
