/*
 * Robolectric tests for MemeEditorActivity covering placed text font and colour, the colour
 * picker, the sticker dialog, clearing the helper border, saving with and without storage
 * permission, and finishing when no meme is chosen. Meme.currentSelectedMeme and
 * Meme.selectedColor are static and are reset before each test. openEditor sets up MainActivity
 * first so the collections exist, then selects a meme and starts the editor as a chooser tap
 * would. The helpers click a button and then idle the main looper, so dialogs and posted work have
 * settled before anything is read, and all walks the view tree to find the views that PhotoEditor
 * adds.
 */
package com.velnotra.memegenerator

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.getInputField
import com.google.android.material.floatingactionbutton.FloatingActionButton

import ja.burhanrashid52.photoeditor.PhotoEditorView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class MemeEditorActivityTest {

    @Before
    fun reset() {
        Meme.currentSelectedMeme = null
        // New text takes Meme.selectedColor, so resetting it to black is what
        // addedTextTakesImpactAndTheSelectedColour expects to see.
        Meme.selectedColor = Color.BLACK
    }

    /** Starts the app and opens the editor as a tap in the chooser does. */
    private fun openEditor(): MemeEditorActivity {
        // MainActivity must be set up first because it fills Meme.memeCollection; on an empty
        // list, index 5 would throw IndexOutOfBoundsException.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Meme.currentSelectedMeme = Meme.memeCollection[5]
        val intent = Intent(main, MemeEditorActivity::class.java)
        return Robolectric.buildActivity(MemeEditorActivity::class.java, intent).setup().get()
    }

    /**
     * Runs every task queued on the main looper, including posted layout passes and dialog
     * callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Idling after the click lets the dialog or action the button posts take effect before
     * latestDialog or the assertions read it.
     */
    private fun MemeEditorActivity.click(id: Int) {
        findViewById<FloatingActionButton>(id).performClick()
        idle()
    }

    private fun MemeEditorActivity.addText(text: String) {
        click(R.id.fab_add_text)
        val dialog = latestDialog()
        dialog.getInputField().setText(text)
        // The positive button passes the typed text to the editor's input callback, which places
        // it on the picture.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    /**
     * Depth-first pre-order walk: each child is tested against type and then its own subtree is
     * searched. For example, a FrameLayout holding a TextView yields that TextView even though it
     * is not a direct child.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        (if (type.isInstance(child)) listOf(type.cast(child)) else emptyList()) +
            ((child as? ViewGroup)?.all(type) ?: emptyList())
    }

    /**
     * single throws when no TextView or more than one TextView shows the text, so every use also
     * checks that the text was placed exactly once.
     */
    private fun MemeEditorActivity.placedText(text: String) =
        findViewById<PhotoEditorView>(R.id.photoEditorView).all(TextView::class.java).single { it.text.toString() == text }

    @Test
    fun addedTextTakesImpactAndTheSelectedColour() {
        val editor = openEditor()
        editor.addText("one does not")

        val placed = editor.placedText("one does not")
        assertSame(Font.getImpact(editor), placed.typeface)
        assertEquals(Color.BLACK, placed.currentTextColor)
    }

    @Test
    fun pickedColourIsTakenByTheNextText() {
        val editor = openEditor()
        editor.click(R.id.fab_change_color)
        val dialog = latestDialog()
        val grid = dialog.findViewById<RecyclerView>(com.afollestad.materialdialogs.color.R.id.colorPresetGrid)
        // Position 0 in the preset grid is the swatch for ColorPalette.Primary[0], the value
        // checked below.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()

        val picked = com.afollestad.materialdialogs.color.ColorPalette.Primary[0]
        assertEquals(picked, Meme.selectedColor)
        editor.addText("simply")
        assertEquals(picked, editor.placedText("simply").currentTextColor)
    }

    @Test
    fun tappedStickerLandsOnThePictureAndClosesTheDialog() {
        val editor = openEditor()
        editor.click(R.id.fab_add_sticker)
        val dialog = latestDialog()
        val grid = dialog.getCustomView().findViewById<RecyclerView>(R.id.recyclerView)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling lets the dismissal that the sticker tap triggers run before isShowing is read.
        idle()

        assertFalse(dialog.isShowing)
        // PhotoEditor adds each sticker as an ImageView with id imgPhotoEditorImage, which tells
        // it apart from the source ImageView; single also checks that exactly one sticker was
        // added.
        val sticker = editor.findViewById<PhotoEditorView>(R.id.photoEditorView).all(ImageView::class.java)
            .single { it.id == ja.burhanrashid52.photoeditor.R.id.imgPhotoEditorImage }
        assertNotNull(sticker.drawable)
    }

    @Test
    fun tappingThePictureClearsTheHelperBox() {
        val editor = openEditor()
        editor.addText("helper")
        val photoEditorView = editor.findViewById<PhotoEditorView>(R.id.photoEditorView)
        // frmBorder is the helper box around the added text; a non-null background means the box
        // is showing.
        val border = photoEditorView.findViewById<View>(ja.burhanrashid52.photoeditor.R.id.frmBorder)
        assertNotNull(border.background)

        photoEditorView.performClick()
        assertNull(border.background)
    }

    @Test
    fun grantedSaveWritesAPngAndSaysSo() {
        val editor = openEditor()
        // TedPermission.check asks ContextCompat.checkSelfPermission for each permission, so this
        // grant makes it call onPermissionGranted and lets the save go ahead.
        shadowOf(editor.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        editor.addText("saved")
        editor.click(R.id.fab_save)

        val dialog = latestDialog()
        assertEquals(editor.getString(R.string.dialog_title_save_successful),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text.toString())
        // single fails unless the save made exactly one insert into the content resolver.
        val insert = shadowOf(editor.contentResolver).insertStatements.single()
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("Pictures/" + editor.getString(R.string.app_name),
            insert.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The PNG bytes are read back from the row Uri: the insert's table Uri with id 1 appended.
        val png = editor.contentResolver.openInputStream(ContentUris.withAppendedId(insert.uri, 1))
        val saved = BitmapFactory.decodeStream(png)
        val meme = BitmapFactory.decodeResource(editor.resources, Meme.currentSelectedMeme!!.image)
        // A matching corner pixel shows the PNG holds the meme image itself, not an empty bitmap
        // with only the text on it.
        assertEquals(meme.getPixel(0, 0), saved.getPixel(0, 0))
    }

    @Test
    fun deniedSaveSaysWhyAndWritesNothing() {
        val editor = openEditor()
        // No permission is granted, so check takes the denied branch, the fail message is shown
        // and no insert may happen.
        editor.click(R.id.fab_save)

        val dialog = latestDialog()
        assertEquals(editor.getString(R.string.dialog_content_save_fail),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        assertTrue(shadowOf(editor.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun editorWithoutASelectedMemeFinishesAndUpFinishes() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // This intent carries no selection and reset left currentSelectedMeme null, so the editor
        // must finish during setup.
        val empty = Robolectric.buildActivity(MemeEditorActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)

        val editor = openEditor()
        editor.onSupportNavigateUp()
        assertTrue(editor.isFinishing)
    }
}
