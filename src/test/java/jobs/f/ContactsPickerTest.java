package jobs.f;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.beltanex.worker.activity.SelectContactsActivity;
import com.milanix.beltanex.worker.start.AppHost;
import com.normevia.contact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The contacts picker lists the phone's contacts by pinyin, searches them and returns the chosen one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsPickerTest {

    /** The phone's contacts, as the system's contacts provider answers. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "138 0000 1111"});
            cursor.addRow(new Object[]{"李四", "+86 139-0000-2222"});
            cursor.addRow(new Object[]{"Amy", "13700003333"});
            cursor.addRow(new Object[]{"王五", ""});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    AppHost host;
    Activity picker;
    ListView list;

    @Before
    public void open() throws InterruptedException {
        host = new AppHost();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        picker = host.start(new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class)
                .putExtra("title", "选择联系人"));
        list = picker.findViewById(R.id.listview);
        // The contacts are read on a thread of their own.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++)
            host.pass(200);
    }

    String row(ListView listView, int position, int id) {
        View item = listView.getAdapter().getView(position, null, listView);
        TextView text = item.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void listsContactsByPinyinAndReturnsTheTappedOne() {
        assertEquals("选择联系人", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Amy", row(list, 0, R.id.tv_lv_item_name));
        assertEquals("李四", row(list, 1, R.id.tv_lv_item_name));
        assertEquals("13900002222", row(list, 1, R.id.tv_lv_item_num));
        assertEquals("L", row(list, 1, R.id.tv_lv_item_tag));
        assertEquals("Z", row(list, 2, R.id.tv_lv_item_tag));

        list.performItemClick(null, 2, 2);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("13800001111", result.getStringExtra("phoneNum"));
        assertEquals("张三", result.getStringExtra("name"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void searchFiltersByNameAndAnEmptySearchShowsAPlaceholderThatReturnsNothing() {
        ListView found = picker.findViewById(R.id.search_list);
        EditText search = picker.findViewById(R.id.f_search);
        search.setText("四");
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("李四", row(found, 0, R.id.tv_lv_item_name));

        search.setText("赵");
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertFalse(picker.isFinishing());

        search.setText("");
        assertEquals(View.GONE, found.getVisibility());
    }
}
