/*
 * Shared click handler that opens the profile edit route without arguments.
 */
package cn.lannenia.maybe.my

import android.view.View

import app.deeplink.Navigator

object EditClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Navigator.navigate("/me/info/edit", null)
    }
}
