/*
 * Extends the shared main screen so its menu's About item opens AboutActivity, leaving every other
 * item to the parent's handler.
 */
package com.zenlelor.android.BibleES_rv;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class MainActivity extends app.bible.ui.MainActivity {
/** Called when the activity is first created. */
@Override public void onCreate(Bundle savedInstanceState)
{
super.onCreate( savedInstanceState );


} //onCreate

@Override public boolean onOptionsItemSelected( MenuItem item )
{
boolean handled;

handled = true;
if (item.getItemId() == R.id.mnm_about)
{
startActivity( new Intent( this, AboutActivity.class ) );

} else {
// Delegation keeps the parent's menu items working and reports whether the parent consumed them.
handled = super.onOptionsItemSelected(item);
}
return handled;
}
}
