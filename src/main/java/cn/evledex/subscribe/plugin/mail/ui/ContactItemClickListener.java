/*
 * When a suggestion is picked, turns the editor's current text into a MailAddressEntry, clears the
 * editor and adds the entry through editor.layout.addItem. Any exception is swallowed.
 */
package cn.evledex.subscribe.plugin.mail.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final MailEditor editor;

    ContactItemClickListener(MailEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {
            String text = editor.getText().toString();
            MailAddressEntry entry = new MailAddressEntry();
            // Text with "<" keeps the whole text as the address and takes the name from
            // AddressParser. Text with "@" and no "<" is wrapped, so "a@b" gives name "a" and
            // address "a<a@b>". Any other text is used as both name and address.
            if (text.indexOf("<") != -1) {
                String name = AddressParser.getName(text);
                entry.name = name;
                entry.address = text;
            } else {
                int index = text.indexOf("@");
                if (index != -1) {
                    entry.name = text.substring(0, index).trim();
                    entry.address = entry.name + "<" + text + ">";
                } else {
                    entry.name = text;
                    entry.address = text;
                }
            }
            editor.setText("");

            editor.layout.addItem(entry, false);
        } catch (Exception e) {

        }
    }
}
