/*
 * A marker editor built from a layout. The constructor collects the ColorViews and registers
 * itself as their click listener; a tap on one calls select, which stores its index in marker, and
 * the buttons hand marker or -1 with the label to the listener.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlelor.android.BibleES_rv.R;
import com.zenlelor.android.BibleLib.view.ColorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the marker of a verse: the title is the reference, ten ColorViews pick the colour and a
 * field holds the label. Save reports the chosen colour, or -1 when none is chosen; Remove reports
 * -1, which the callers treat as "no marker".
 */
public class BookmarkDialog extends AlertDialog implements View.OnClickListener {

  public interface BookmarkListener {
    void onSave(int marker, String label);
  }

  /**
   * Filled in layout order, row by row.
   */
  private final List<ColorView> colorViews = new ArrayList<>();
  private final EditText labelEdit;
  private int marker;
  private BookmarkListener listener;

  public BookmarkDialog(Context context, String title, int marker, String label) {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.bookmark_dialog, null);
    // The colours container must hold rows whose every child is a ColorView; any other child fails
    // the cast.
    ViewGroup rows = (ViewGroup) view.findViewById(R.id.bookmark_colors);
    for (int r = 0; r < rows.getChildCount(); r++) {
      ViewGroup row = (ViewGroup) rows.getChildAt(r);
      for (int i = 0; i < row.getChildCount(); i++) {
        ColorView colorView = (ColorView) row.getChildAt(i);
        colorView.setOnClickListener(this);
        colorViews.add(colorView);
      }
    }
    labelEdit = (EditText) view.findViewById(R.id.bookmark_label);
    labelEdit.setText(label);
    // When no ColorView has this index, for example -1, none is shown selected and Save reports
    // the value passed in.
    select(marker);
    setTitle(title);
    setView(view);
    // marker is read when the button is pressed, so the last colour tapped wins.
    setButton(BUTTON_POSITIVE, context.getString(R.string.bookmark_save), (d, w) -> save(this.marker));
    // Remove still passes the label as it is in the field.
    setButton(BUTTON_NEUTRAL, context.getString(R.string.bookmark_remove), (d, w) -> save(-1));
    // Cancel only closes the dialog; the listener hears nothing.
    setButton(BUTTON_NEGATIVE, context.getString(R.string.bookmark_cancel), (DialogInterface.OnClickListener) null);
  }

  public void setListener(BookmarkListener listener) {
    this.listener = listener;
  }

  private void select(int index) {
    marker = index;
    for (ColorView colorView : colorViews) {
      // Exactly the views whose index equals the new marker are selected, all others are cleared.
      colorView.setSelected(colorView.getColorIndex() == index);
    }
  }

  private void save(int marker) {
    if (listener != null) {
      listener.onSave(marker, labelEdit.getText().toString());
    }
  }

  @Override
  public void onClick(View v) {
    // Example: tapping the ColorView with index 4 makes marker 4, and a later Save reports
    // onSave(4, label).
    select(((ColorView) v).getColorIndex());
  }
}
