/*
 * Searches the verses of one testament, or of one book picked in a spinner, for verses that
 * contain every keyword typed by the user. onViewCreated wires the views and picks the testament
 * and book from the arguments or from Bible's state, keeping both when the user returns from a
 * hit. onClick turns the query into keywords, opens a progress dialog and starts a SearchTask. The
 * task scans chapters on a background thread, stops at 100 hits or on cancel, and writes
 * progressMessage, which progressUpdater copies to the dialog on the main thread. onPostExecute
 * hands the hits to the result list and clears searchTask, which had blocked new searches while
 * set.
 */
package app.bible.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.bible.Bible;
import app.bible.Book;
import app.bible.Chapter;
import app.bible.NumberedText;
import app.bible.SearchResult;
import app.bible.Section;
import app.bible.Testament;
import app.bible.Transliteration;
import app.bible.Verse;

import settings.AppSettings;

import adapter.SearchResultAdapter;

import ads.core.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Tag passed to Logger for this fragment's log lines.
   */
  private final static String TAG = "r";

  private Spinner spinner;
  private EditText searchEdit;
  private ToggleButton toggleOtButton;
  private ToggleButton toggleNtButton;
  private ListView resultList;
  /**
   * The three format strings are loaded in onViewCreated; formatCount needs them, so no search can
   * run before that.
   */
  private String countFormat;
  private String chapterFormat;
  private String verseFormat;
  /**
   * Null until the first onViewCreated; it survives view recreation, which lets onViewCreated tell
   * a return from a fresh start.
   */
  private Testament testament;

  /**
   * The search stops once this many verses have matched.
   */
  private final int maxResults = 100;

  private OnVerseSelectedListener listener;
  private SearchResultAdapter resultAdapter;
  /**
   * Non-null from a started search until onPostExecute; onClick ignores the search button while it
   * is set.
   */
  private SearchTask searchTask = null;
  private ProgressDialog progressDialog = null;
  /**
   * Kept in descending length order; the same list is given to SearchResultAdapter and read by the
   * background search.
   */
  private List keywords = new ArrayList();
  /**
   * The list the result adapter shows; setResults refills it in place instead of replacing it.
   */
  private List results = new ArrayList();

  /**
   * Set true when the task starts and false when the dialog is canceled; the task checks it after
   * each hit, chapter and book, and progressUpdater reposts only while it is true.
   */
  private boolean searching = false;
  /**
   * 0 means the whole testament; n of 1 or more is the spinner position of the nth book. Example:
   * position 3 selects getOldTestamentBooks().get(2) in the OT.
   */
  private int selectedBook = 0;
  /**
   * Written by the background thread, read on the main thread by progressUpdater.
   */
  private String progressMessage = "";
  /**
   * Built in onClick from the keywords; each progress message starts with it.
   */
  StringBuffer queryLog;
  private Handler handler = new Handler(Looper.getMainLooper());;

  /**
   * Copies progressMessage into the dialog every 350 ms while searching is true; a failing call,
   * including one on a null dialog, is caught so the repost still happens.
   */
  private Runnable progressUpdater = new Runnable() {

    @Override
    public void run() {
      try {
        progressDialog.setMessage(progressMessage);
      } catch (Exception e) {
        // ignore progress-updating exceptions
      }

      if (searching) {
        handler.postDelayed(this, 350);
      }
    }
  };

  public interface OnVerseSelectedListener {
    public void onVerseSelected(int bookNumber, int chapter, int verse);
  }

  public SearchFragment() {
    super(LayoutIds.searchFragmentLayout);
  }

  /**
   * Returns an empty string for 0 before a search ends, so the progress text shows no count until
   * the first hit. Otherwise count 1 passes chapterFormat and any other count passes verseFormat
   * as the second argument.
   */
  private String formatCount(int count, boolean beforeFind) {
    if (beforeFind && count == 0) return "";
    return String.format(countFormat, count, count == 1 ? this.chapterFormat : this.verseFormat);
  }

  /**
   * Lowercases, then replaces digraphs before single letters so a pair is mapped before its
   * letters are. replaceAll changes every occurrence of a letter at once, so later positions
   * holding it already read the mapped text; both arguments are used as regular expressions.
   */
  private String transliterate(String query) {
    String res = query.toLowerCase();
    for (Transliteration t : Transliteration.digraphs) {
      res = res.replaceAll(t.latin, t.cyrillic);
    }

    for (int i = 0; i < res.length(); i++) {
      String lat = Character.toString(res.charAt(i));
      String cyr = Transliteration.cyrillicMap.get(lat);
      if (cyr != null) {
        res = res.replaceAll(lat, cyr);
      }
    }

    return res;
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
    imm.hideSoftInputFromWindow(this.searchEdit.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Any testament other than OT checks the NT toggle. The spinner is rebuilt before setSelection,
   * because a new adapter would lose the selection; runs 200 ms after view creation.
   */
  private void updateToggles() {
    if (testament == Testament.OT) {
      toggleOtButton.setChecked(true);
      toggleNtButton.setChecked(false);
    } else {
      toggleOtButton.setChecked(false);
      toggleNtButton.setChecked(true);
    }

    populateSpinner();
    spinner.setSelection(selectedBook);
    searchEdit.requestFocus();
  }

  /**
   * Locks the same monitor as the adapter assignment in onViewCreated; null just clears the list.
   */
  private synchronized void setResults(List res) {
    results.clear();
    if (res != null) {
      results.addAll(res);
    }

    resultAdapter.notifyDataSetChanged();
  }

  private void populateSpinner() {
    List<Book> items;
    if (testament == Testament.OT) {
      items = Bible.getInstance().getOldTestamentBooks();
    } else {
      items = Bible.getInstance().getNewTestamentBooks();
    }

    // Slot 0 is the whole-testament entry, so a spinner position equals selectedBook. Example: 27
    // books give 28 names, position 1 being the first book.
    String[] names = new String[items.size() + 1];
    int n = 1;
    names[0] = getResources().getString(StringIds.bibleName) + " - " +
            (testament == Testament.OT
                    ? getResources().getString(StringIds.oldTestamentName)
                    : getResources().getString(StringIds.newTestamentName));
    for (Book item : items) {
      names[n++] = item.getText();
    }
    // Создаем ArrayAdapter для Spinner
    ArrayAdapter<String> adapterSpinner =
            new ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, names) {
              @Override
              public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                // Shades the row that is currently selected in the drop-down.
                if (position == spinner.getSelectedItemPosition()) {
                  // Устанавливаем цвет фона для выбранного элемента
                  view.setBackgroundColor(Color.rgb(230, 230, 250));
                } else {
                  // Устанавливаем цвет фона для других элементов
                  view.setBackgroundColor(Color.TRANSPARENT);
                }

                return view;
              }
            };

    // Устанавливаем стиль выпадающего списка
    adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // Устанавливаем адаптер для Spinner
    spinner.setAdapter(adapterSpinner);
  }

  @Override
  protected String getTitle() {
    return requireContext().getResources().getString(StringIds.title);
  }

  protected ViewGroup marginViewGroup() {
    return null;
  }

  public void setListener(OnVerseSelectedListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // This listener is only registered on the search button, and a running search blocks a new
    // one.
    if (v.getId() != ViewIds.searchButton) return;
    if (searchTask != null) return;

    String query = searchEdit.getText().toString().trim();
    if (query.length() > 0) {
      int bibleId = Bible.getInstance().getBibleId();
      // Only Bible ids 1, 2 and 3 get the query transliterated; other ids search the text as
      // typed.
      if (bibleId == 1 || bibleId == 2 || bibleId == 3) {
        query = transliterate(query);
      }
    }

    StringBuffer queryBuffer = new StringBuffer(query);
    // A blank or all-space query does nothing.
    if (queryBuffer.length() == 0) return;

    keywords.clear();

    int closeQuote, openQuote;
    // Extracts quoted phrases as keywords and keeps their spaces; openQuote is always the first
    // remaining quote. A quote at the very end is dropped, and an unclosed quote takes the rest of
    // the query as its phrase. Example: a "b c" d gives the keyword "b c" and leaves "a  d".
    while ((closeQuote = queryBuffer.indexOf("\"")) > -1) {
      openQuote = queryBuffer.indexOf("\"");
      if (openQuote == queryBuffer.length() - 1) {
        queryBuffer.delete(openQuote, queryBuffer.length());
      } else {
        closeQuote = queryBuffer.indexOf("\"", openQuote + 1);
        if (closeQuote == -1) {
          String s = queryBuffer.substring(openQuote + 1);

          // One-character phrases are dropped. The loop finds the first shorter keyword and
          // inserts before it, so longer keywords come first and equal lengths keep typing order.
          if (s.length() > 1) {
            int idx = 0;

            for (Iterator iterator = keywords.iterator(); iterator.hasNext(); ++idx) {
              String k = (String) iterator.next();
              if (k.length() < s.length()) {
                break;
              }
            }

            keywords.add(idx, s.toLowerCase());
          }

          queryBuffer.delete(openQuote, queryBuffer.length());
        } else {
          String s = queryBuffer.substring(openQuote + 1, closeQuote);
          if (s.length() > 1) {
            int idx = 0;
            // Example: with "grace" and "love" stored, "faith" stops at "love" (4 < 5), index 1,
            // giving "grace", "faith", "love"; if none is shorter it is appended.
            for (Iterator iterator = keywords.iterator(); iterator.hasNext(); ++idx) {
              String k = (String) iterator.next();
              if (k.length() < s.length()) {
                break;
              }
            }
            keywords.add(idx, s.toLowerCase());
          }

          queryBuffer.delete(openQuote, closeQuote + 1);
        }
      }
    }

    if (queryBuffer.length() > 0) {
      // Splitting on single spaces leaves empty parts where spaces repeat; the length check drops
      // them with one-letter words. Example: "a  d" yields no keywords.
      String[] queryParts = queryBuffer.toString().split(" ");
      for (String queryPart : queryParts) {
        if (queryPart.length() > 1) {
          int idx = 0;
          for (Iterator iterator = keywords.iterator(); iterator.hasNext(); ++idx) {
            String inner = (String) iterator.next();
            if (inner.length() < queryPart.length()) {
              break;
            }
          }
          keywords.add(idx, queryPart.toLowerCase());
        }
      }
    }

    // Without any keyword of two or more characters, no dialog opens and no search starts.
    if (keywords.size() != 0) {
      hideKeyboard();
      queryLog = new StringBuffer();
      String prefix = getResources().getString(StringIds.searchResultsPrefix);
      queryLog.append(prefix + " ");
      for (String item : (List<String>)keywords) {
        queryLog.append("'").append(item).append("', ");
      }
      // Removes the trailing ", " after the last keyword; at least one exists here.
      queryLog.delete(queryLog.length() - 2, queryLog.length());
      queryLog.append("\n");

      // Indeterminate and cancelable; canceling only clears searching, and the task stops at its
      // next check and still posts what it found.
      progressDialog = ProgressDialog.show(requireContext(),
              getResources().getString(StringIds.searchingTitle), queryLog.toString(), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                  searching = false;
                }
              });
      // Clears the previous results before the new run starts.
      setResults(null);
      progressMessage = "";
      searchTask = new SearchTask(requireContext());
      // The task starts 100 ms later, and only if searchTask is still set. progressUpdater keeps
      // reposting only if the search has set searching by its first run at 500 ms.
      handler.postDelayed(() -> { if (searchTask == null) return; searchTask.execute(new Void[0]); }, 100);
      handler.postDelayed(progressUpdater, 500);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log(TAG, "onCreate");
   }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.log(TAG, "onCreateView");
    return inflater.inflate(LayoutIds.searchFragmentLayout, null);
  }

  @Override
  public void onDestroyView() {
    // Stops progress updates before the view goes away.
    handler.removeCallbacks(progressUpdater);
    // The dialog belongs to this view's window; a running search must not leave it behind.
    if (progressDialog != null) progressDialog.dismiss();
    super.onDestroyView();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }
  @Override
  public void onStop() {
    Logger.log(TAG,"onStop");
    // Progress updates stop here; the search itself keeps running.
    handler.removeCallbacks(progressUpdater);
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    rootView = view;

    searchEdit = (EditText)findViewById(ViewIds.searchEdit);
    resultList = (ListView)findViewById(android.R.id.list);
    countFormat = getResources().getString(StringIds.countFormat);
    chapterFormat = getResources().getString(StringIds.chapterFormat);
    verseFormat = getResources().getString(StringIds.verseFormat);

    int tmpBookNumber = 0;
    Bundle b = getArguments();
    // Back from a hit's chapter brings no new "bookNo": the testament and book chosen here stay.
    boolean back = testament != null && (b == null || !b.containsKey("bookNo"));
    if (b != null) {
      tmpBookNumber = b.getInt("bookNo");
      // Removing the key lets the number apply once; a later view recreation sees no key and keeps
      // the user's choice.
      b.remove("bookNo");
    }

    ViewGroup rootContainer = (ViewGroup)findViewById(ViewIds.rootContainer);
    int resourceId;
    if (AppSettings.getContrast() == 0) {
      resourceId = ResourceIds.backgroundDay;
    } else {
      resourceId = ResourceIds.backgroundNight;
    }
    rootContainer.setBackgroundColor(getResources().getColor(resourceId));

    toggleOtButton = (ToggleButton)findViewById(ViewIds.toggleOtButton);
    toggleNtButton = (ToggleButton)findViewById(ViewIds.toggleNtButton);
    toggleOtButton.setOnClickListener(searchClickListener);
    toggleNtButton.setOnClickListener(searchClickListener);

    spinner = (Spinner)findViewById(ViewIds.spinner);
    spinner.setOnItemSelectedListener(spinnerListener);

    Testament bibleTestament = Bible.getInstance().getFixedTestament();
    // A fixed OT hides the NT toggle; a fixed NT hides the OT toggle and maps book numbers above
    // 39 into the NT list. Example: bookNo 40 becomes 1.
    if (bibleTestament == Testament.OT) {
      toggleOtButton.setChecked(true);
      toggleNtButton.setVisibility(View.GONE);
      testament = Testament.OT;
    } else if (Bible.getInstance().getFixedTestament() == Testament.NT) {
      toggleNtButton.setChecked(true);
      toggleOtButton.setVisibility(View.GONE);
      testament = Testament.NT;
      if (tmpBookNumber > 39) tmpBookNumber -= 39;
    } else if (!back) {
      if (tmpBookNumber > 0) {
        testament = Bible.getInstance().getTestamentForBook(tmpBookNumber);
      } else {
        testament = Bible.getInstance().getCurrentTestament();
      }

      // Example: bookNo 43 in the NT becomes 4, its spinner position.
      if (testament != Testament.OT && tmpBookNumber > 39) {
        tmpBookNumber -= 39;
      }
    }

    // On a return, selectedBook keeps the spinner choice made before leaving.
    if (!back) selectedBook = tmpBookNumber;

    Button searchButton = (Button)findViewById(ViewIds.searchButton);
    searchButton.setOnClickListener(this);

    // Built over the shared results and keywords lists, which later searches clear and refill in
    // place.
    resultAdapter = new SearchResultAdapter(requireContext(), results, keywords);
    synchronized (this) {
      resultList.setAdapter(resultAdapter);
    }

    registerForContextMenu(resultList);

    resultList.setOnItemClickListener(resultClickListener);

    // updateToggles runs 200 ms later, after the view is laid out.
    handler.postDelayed(() -> updateToggles(), 200);
  }

  @Override
  public Section getScreenType() {
    return Section.Search;
  }

  private View.OnClickListener searchClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      Testament selectedTestament;
      if (view.getId() == ViewIds.toggleOtButton) {
        // Clicking the checked toggle unchecks it, so it is re-checked and nothing else changes;
        // the toggles act as a pair where one is always checked.
        if (!toggleOtButton.isChecked()) {
          toggleOtButton.setChecked(true);
          return;
        }

        selectedTestament = Testament.OT;
        if (toggleNtButton.getVisibility() == View.VISIBLE) {
          toggleNtButton.setChecked(false);
        }

      } else {
        if (view.getId() != ViewIds.toggleNtButton) {
          return;
        }

        if (!toggleNtButton.isChecked()) {
          toggleNtButton.setChecked(true);
          return;
        }

        selectedTestament = Testament.NT;
        if (toggleOtButton.getVisibility() == View.VISIBLE) {
          toggleOtButton.setChecked(false);
        }
      }

      // The spinner is rebuilt only when the testament really changes.
      if (testament != selectedTestament) {
        testament = selectedTestament;
        populateSpinner();
      }
    }
  };

  private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(
        AdapterView<?> adapterView,
        View view,
        int position,
        long id) {
      // Child 0 is the view showing the current choice; it is null while the spinner has no
      // children.
      TextView selectedTextView = (TextView) adapterView.getChildAt(0);

      if (selectedTextView != null) {
        // Меняем цвет текста выбранного элемента
        selectedTextView.setTextColor(Color.WHITE);
      }
      // The spinner position is stored as the book number used by the next search.
      selectedBook = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
  };
  private AdapterView.OnItemClickListener resultClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {


      // The adapter's item id is used as the index into results.
      SearchResult selectedResult = (SearchResult)results.get((int)id);
      if (selectedResult == null || listener == null) {
        return;
      }

      hideKeyboard();

      listener.onVerseSelected(selectedResult.getBookId(), selectedResult.getChapter(), selectedResult.getVerse());
    }
  };

  /**
   * Raw AsyncTask: doInBackground runs search off the main thread and onPostExecute runs on it.
   */
  private class SearchTask extends AsyncTask {
    private Context context;
    private List foundResults = new ArrayList();

    public SearchTask(Context context) {
      this.context = context;
    }

    /**
     * Matches a verse only if its lowercased text contains every keyword, so matching ignores
     * case. Any exception ends the scan, and the count found so far is still returned.
     */
    protected Object search(Void... params) {
      searching = true;
      try {
        List<Book> books;
        // 0 scans every book of the testament; otherwise the list holds the single book at index
        // selectedBook - 1.
        if (selectedBook == 0) {
          if (testament == Testament.OT) {
            books = Bible.getInstance().getOldTestamentBooks();
          } else {
            books = Bible.getInstance().getNewTestamentBooks();
          }
        } else {
          books = new ArrayList<Book>();
          if (testament == Testament.OT) {
            books.add((Book)Bible.getInstance().getOldTestamentBooks().get(selectedBook - 1));
          } else {
            books.add((Book)Bible.getInstance().getNewTestamentBooks().get(selectedBook - 1));
          }
        }

        int count = 0;

        bl: for (Book book : books) {
          for (int i = 1; i <= book.getChapterCount(); i++) {
            Chapter chapter = book.getChapter(i);
            // Written once per chapter before its verses are checked, so the count shown is the
            // hits before this chapter.
            progressMessage = queryLog.toString() + book.getText() + ", " + chapter.getNumber() + "\n" + formatCount(count, true);

            for (NumberedText verse : (List<Verse>) chapter.getVerses()) {
              boolean found = true;

              for (String s : (List<String>)keywords) {
                if (verse.getText().toLowerCase().indexOf(s) == -1) {
                  found = false;
                  break;
                }
              }

              if (found) {
                SearchResult searchResult = new SearchResult(book.getNumber(), chapter.getNumber(),
                    verse.getNumber(), verse.getText());
                foundResults.add(searchResult);
                // The count rises before the test, so the 100th hit is kept and then the scan
                // stops; a cancel stops it after the current hit.
                if (++count >= maxResults || !searching) {
                  break bl;
                }
              }
            }

            if (count >= maxResults || !searching) {
              break bl;
            }
          }

          if (count >= maxResults || !searching) {
            break;
          }
        }
      } catch (Exception e) {
      }

      // The boxed count reaches onPostExecute, which casts it back to Integer.
      return foundResults.size();
    }

    protected void onPostExecute(Object object) {
      Integer count = (Integer)object;
      // Stops progress updates; the dialog is dismissed and the results shown in a later
      // main-thread message.
      handler.removeCallbacks(progressUpdater);
      SearchFragment.this.handler.post(() -> {
        if (SearchFragment.this.progressDialog != null) {
          SearchFragment.this.progressDialog.dismiss();
        }
        Logger.log(TAG,"onPostExecute notifyDataSetChanged");
          // setResults copies the found items into results, the list the adapter shows.
          SearchFragment.this.setResults(foundResults);
      });
      // Shows the final count; here 0 is formatted too, since beforeFind is false.
      Toast.makeText(context, formatCount(count.intValue(), false), Toast.LENGTH_SHORT).show();

      context = null;
      // Clearing searchTask lets the search button start a new search.
      searchTask = null;
    }

    protected Object doInBackground(Object[] params) {
      return this.search((Void[])params);
    }
  }
}
