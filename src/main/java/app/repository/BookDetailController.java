package app.repository;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.R;

import com.library.booklibrary.model.OpenLibraryResponse;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import app.book.ui.WorkResponseCallback;
import app.bookcase.BookcaseLoadCallback;
import app.openlibrary.OpenLibraryClient;
import app.sync.StatusBar;
import app.tasks.Function;
import app.tasks.QueuedTask;
import app.tasks3.TaskRunnable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Network callback whose behaviour is picked by mode. Through the Shader/ColorStateList
 * constructor it instead holds a complex color parsed from XML, with mode as the current color.
 * What payload and target hold depends on which constructor built the object.
 */
public final class BookDetailController implements l6.k_2 {
    public int mode;
    public final Object payload;
    public final Object target;

    public BookDetailController(int mode, Object payload, Object target) {
        this.mode = mode;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Failure dispatch. Modes 4 and 5 complete the future exceptionally so that anything waiting
     * on it is released. Mode 2 does nothing on failure.
     */
    @Override
    public void a(l6.h_2 call, Throwable e) {
        switch (this.mode) {
            case 0:
            {
                e.getMessage();
                StatusBar.getInstance().showMessage("B\u0142\u0105d sieci");
                return;
            }
            case 1:
                ((LoanRepository) this.payload).C(call);
                if (!call.r()) {
                    e.getMessage();
                    ((LoanListCallback) this.target).onError("B\u0142\u0105d sieci: " + e.getMessage());
                }
                return;
            case 2:
                break;
            case 3:
            {
                // Restores the form by hiding the progress bar (8 is View.GONE) and re-enabling
                // search so another ISBN can be tried. The long toast names the ISBN held in
                // target.
                AddBookActivity activity = (AddBookActivity) this.payload;
                activity.progressBar.setVisibility(8);
                activity.searchButton.setEnabled(true);
                e.getMessage();
                Toast.makeText(activity, "Nie znaleziono ksi\u0105\u017cki dla ISBN: " + (String) this.target, 1).show();
                break;
            }
            case 4:
            {
                ((CompletableFuture) this.target).completeExceptionally(e);
                return;
            }
            case 5:
                ((CompletableFuture) this.target).completeExceptionally(e);
                return;
            default:
            {
                // Hand the failure over to the wrapped callback on its executor
                Executor executor = ((l6.q_2) this.payload).g;
                l6.k_2 callback = (l6.k_2) this.target;
                executor.execute(new TaskRunnable(this, callback, e, 27));
                return;
            }
        }
    }

    /**
     * Success dispatch. In every mode a body is used only when response.a.e() is true and
     * response.b is non-null; otherwise the mode's error path runs.
     */
    @Override
    public void b(l6.h_2 call, l6.u0_2 response) {
        switch (this.mode) {
            case 0:
            {
                if (response.a.e()) {
                    Object body = response.b;
                    if (body != null) {
                        List list = (List) body;
                        list.size();
                        LibraryRepository repository = (LibraryRepository) this.payload;
                        BookcaseLoadCallback loadCallback = new BookcaseLoadCallback(8, this, list);
                        // An empty list goes to onLoaded directly on the calling thread. Only
                        // non-empty lists are handed to the repository executor.
                        if (list.isEmpty()) {
                            loadCallback.onLoaded(list);
                            return;
                        }
                        TaskRunnable task = new TaskRunnable(repository, list, loadCallback, 15);
                        repository.executor.execute(task);
                        return;
                    }
                }
                // Reached both when response.a.e() is false and when the body is null; the message
                // shows raw.j.
                w5.j0_2 raw = response.a;
                int code = raw.j;
                StatusBar.getInstance().showMessage("B\u0142\u0105d serwera: " + raw.j);
                return;
            }
            case 1:
            {
                androidx.appcompat.view.menu.e_2 repository = (LoanRepository) this.payload;
                repository.C(call);
                if (response.a.e()) {
                    Object body = response.b;
                    if (body != null) {
                        List list = (List) body;
                        list.size();
                        // The list is queued to the repository before the callback is told, and
                        // the callback always gets false as its second argument.
                        repository.n(new QueuedTask(22, this, list));
                        ((LoanListCallback) this.target).onLoansLoaded(list, false);
                        return;
                    }
                }
                w5.j0_2 raw = response.a;
                int code = raw.j;
                ((LoanListCallback) this.target).onError("B\u0142\u0105d pobierania wypo\u017cycze\u0144: " + raw.j);
                return;
            }
            case 2:
                if (response.a.e()) {
                    Object body = response.b;
                    if (body != null) {
                        // A missing count leaves the view untouched. The cast requires the map to
                        // hold a Long under "count".
                        Long count = (Long) ((Map) body).get("count");
                        if (count != null) {
                            Activity activity = (MainActivity) this.payload;
                            TextView view = (TextView) this.target;
                            // The TextView is changed only through runOnUiThread.
                            activity.runOnUiThread(new TaskRunnable(this, view, count, 20));
                        }
                    }
                }
                return;
            case 3:
            {
                if (response.a.e()) {
                    Object body = response.b;
                    if (body != null) {
                        OpenLibraryResponse bookResponse = (OpenLibraryResponse) body;
                        AddBookActivity activity = (AddBookActivity) this.payload;
                        String isbn = (String) this.target;
                        // Each field is set only when the response carries a value for it, so
                        // whatever is already in the form survives a partial record.
                        if (bookResponse.getTitle() != null) {
                            activity.titleInput.setText(bookResponse.getTitle());
                        }
                        if (bookResponse.getSubtitle() != null) {
                            activity.subtitleInput.setText(bookResponse.getSubtitle());
                        }
                        if (bookResponse.getAuthors() != null && !bookResponse.getAuthors().isEmpty()) {
                            StringBuilder builder = new StringBuilder();
                            // Names are joined with ", ". References without a name add no name,
                            // and the author field is left as it is when nothing was collected.
                            for (OpenLibraryResponse.AuthorReference reference : bookResponse.getAuthors()) {
                                if (builder.length() > 0) {
                                    builder.append(", ");
                                }
                                if (reference.getName() != null) {
                                    builder.append(reference.getName());
                                    continue;
                                }
                                if (reference.getKey() != null) {
                                    reference.getKey();
                                }
                            }
                            if (builder.length() > 0) {
                                activity.authorInput.setText(builder.toString());
                            }
                        }
                        if (bookResponse.getPublisher() != null) {
                            activity.publisherInput.setText(bookResponse.getPublisher());
                        }
                        if (bookResponse.getPublicationYear() != null) {
                            activity.yearInput.setText(String.valueOf(bookResponse.getPublicationYear()));
                        }
                        if (bookResponse.getNumberOfPages() != null) {
                            activity.pagesInput.setText(String.valueOf(bookResponse.getNumberOfPages()));
                        }
                        if (bookResponse.getCategoriesString() != null) {
                            activity.categoriesInput.setText(bookResponse.getCategoriesString());
                        }
                        if (bookResponse.getLanguage() != null) {
                            activity.languageInput.setText(bookResponse.getLanguage());
                        }
                        // Without a cover URL, one is built from the ISBN. For ISBN 123 the image
                        // name is 123-L.jpg.
                        if (bookResponse.getCoverUrl() != null) {
                            activity.loadCoverImage(bookResponse.getCoverUrl(), true);
                        } else {
                            activity.loadCoverImage("https://covers.openlibrary.org/b/isbn/" + isbn + "-L.jpg", true);
                        }
                        // Only the first work reference is looked up; its result arrives through
                        // WorkResponseCallback.
                        if (bookResponse.getWorks() != null && !bookResponse.getWorks().isEmpty()) {
                            String key = ((OpenLibraryResponse.WorkReference) bookResponse.getWorks().get(0)).getKey();
                            OpenLibraryClient.getApi().getWork(key).m(new WorkResponseCallback(activity, 1));
                        }
                        // The form is unlocked without waiting for the work request to finish.
                        activity.progressBar.setVisibility(8);
                        activity.searchButton.setEnabled(true);
                        Toast.makeText(activity,
                                activity.getString(com.library.booklibrary.R.string.toast_found_open_library), 0)
                                .show();
                        return;
                    }
                }
                AddBookActivity activity = (AddBookActivity) this.payload;
                activity.progressBar.setVisibility(8);
                activity.searchButton.setEnabled(true);
                Toast.makeText(activity, "Nie znaleziono ksi\u0105\u017cki dla ISBN: " + (String) this.target, 1).show();
                return;
            }
            case 4:
            {
                // Mode 4 completes with the body only. Any other response fails the future with
                // the response wrapped in c0_2.
                if (response.a.e()) {
                    ((CompletableFuture) this.target).complete(response.b);
                }
                else {
                    ((CompletableFuture) this.target).completeExceptionally(new androidx.fragment.app.c0_2(response));
                }
                return;
            }
            // Mode 5 completes with the whole response whatever its status, leaving the check to
            // whoever reads the future.
            case 5:
                ((CompletableFuture) this.target).complete(response);
                return;
            default:
            {
                // Hand the response over to the wrapped callback on its executor
                Executor executor = ((l6.q_2) this.payload).g;
                l6.k_2 callback = (l6.k_2) this.target;
                executor.execute(new TaskRunnable(this, callback, response, 26));
                return;
            }
        }
    }

    /**
     * Reads a complex color from an XML resource. A gradient root becomes a shader and a selector
     * root becomes a color state list; any other root tag throws.
     */
    public static BookDetailController createFromXml(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser parser = resources.getXml(resId);
        AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        // Skips ahead to the first start tag (2) or the end of the document (1). A document with
        // no element throws.
        while ((type = parser.next()) != 2 && type != 1) {
            ;
        }

        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }

        String tagName = parser.getName();
        switch (tagName) {
            case "gradient":
            {
                String gradientTag = parser.getName();
                if (!gradientTag.equals("gradient")) {
                    throw new XmlPullParserException(parser.getPositionDescription() + ": invalid gradient color tag " + gradientTag);
                }
                // attrs wraps the parser, so attributes are read from whichever tag the parser is
                // on at the moment of the call.
                TypedArray array = v.s_2.obtainAttributes(resources, theme, attrs, R.styleable.GradientColor);
                float startX = v.s_2.b(array, parser, "startX", R.styleable.GradientColor_android_startX, 0.0F);
                float startY = v.s_2.b(array, parser, "startY", R.styleable.GradientColor_android_startY, 0.0F);
                float endX = v.s_2.b(array, parser, "endX", R.styleable.GradientColor_android_endX, 0.0F);
                float endY = v.s_2.b(array, parser, "endY", R.styleable.GradientColor_android_endY, 0.0F);
                float centerX = v.s_2.b(array, parser, "centerX", R.styleable.GradientColor_android_centerX, 0.0F);
                float centerY = v.s_2.b(array, parser, "centerY", R.styleable.GradientColor_android_centerY, 0.0F);
                int gradientType = v.s_2.c(array, parser, "type", R.styleable.GradientColor_android_type, 0);
                int startColor;
                if (v.s_2.hasAttribute(parser, "startColor")) {
                    startColor = array.getColor(R.styleable.GradientColor_android_startColor, 0);
                } else {
                    startColor = 0;
                }

                // The three-stop fallback is used only when centerColor is present. Start and end
                // colors default to 0 when absent.
                boolean hasCenterColor = v.s_2.hasAttribute(parser, "centerColor");
                int centerColor;
                if (v.s_2.hasAttribute(parser, "centerColor")) {
                    centerColor = array.getColor(R.styleable.GradientColor_android_centerColor, 0);
                } else {
                    centerColor = 0;
                }

                int endColor;
                if (v.s_2.hasAttribute(parser, "endColor")) {
                    endColor = array.getColor(R.styleable.GradientColor_android_endColor, 0);
                } else {
                    endColor = 0;
                }

                int tileMode = v.s_2.c(array, parser, "tileMode", R.styleable.GradientColor_android_tileMode, 0);
                float gradientRadius = v.s_2.b(array, parser, "gradientRadius", R.styleable.GradientColor_android_gradientRadius, 0.0F);
                // Recycled before the item loop, which obtains its own arrays.
                array.recycle();
                // Items count only at innerDepth, i.e. as direct children of the gradient tag;
                // deeper item tags are ignored.
                int innerDepth = parser.getDepth() + 1;
                List offsets = new ArrayList(20);
                List colors = new ArrayList(20);

                while (true) {
                    int event = parser.next();
                    if (event == 1) {
                        break;
                    }

                    int depth = parser.getDepth();
                    // An end tag shallower than the children is the gradient's own closing tag and
                    // ends the scan. The end of the document also ends it.
                    if (depth < innerDepth && event == 3) {
                        break;
                    }

                    if (event == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                        TypedArray itemArray = v.s_2.obtainAttributes(resources, theme, attrs, R.styleable.GradientColorItem);
                        boolean hasColor = itemArray.hasValue(R.styleable.GradientColorItem_android_color);
                        boolean hasOffset = itemArray.hasValue(R.styleable.GradientColorItem_android_offset);
                        // An item missing either attribute rejects the whole gradient.
                        if (!hasColor || !hasOffset) {
                            throw new XmlPullParserException(parser.getPositionDescription()
                                    + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                        }

                        int color = itemArray.getColor(R.styleable.GradientColorItem_android_color, 0);
                        float offset = itemArray.getFloat(R.styleable.GradientColorItem_android_offset, 0.0F);
                        itemArray.recycle();
                        colors.add(Integer.valueOf(color));
                        offsets.add(Float.valueOf(offset));
                    }
                }

                m.d_2 colorStops;
                // Explicit items take precedence; start, center and end colors apply only when no
                // item was found. For example, startColor and endColor with no items give a
                // two-stop gradient.
                if (colors.size() > 0) {
                    colorStops = new m.d_2(colors, offsets);
                } else {
                    colorStops = null;
                }

                if (colorStops == null) {
                    if (hasCenterColor) {
                        colorStops = new m.d_2(startColor, centerColor, endColor);
                    } else {
                        colorStops = new m.d_2(startColor, endColor);
                    }
                }

                Shader shader;
                // Type 1 is radial, 2 is sweep and anything else is linear. tileMode 1 is REPEAT,
                // 2 is MIRROR and anything else is CLAMP. Sweep ignores tileMode.
                if (gradientType != 1) {
                    if (gradientType != 2) {
                        Shader.TileMode linearTileMode;
                        if (tileMode != 1) {
                            if (tileMode != 2) {
                                linearTileMode = Shader.TileMode.CLAMP;
                            } else {
                                linearTileMode = Shader.TileMode.MIRROR;
                            }
                        } else {
                            linearTileMode = Shader.TileMode.REPEAT;
                        }

                        shader = new LinearGradient(startX, startY, endX, endY, (int[]) colorStops.h, (float[]) colorStops.i, linearTileMode);
                    } else {
                        shader = new SweepGradient(centerX, centerY, (int[]) colorStops.h, (float[]) colorStops.i);
                    }
                } else {
                    // A radial gradient needs a positive radius. The default of 0 throws.
                    if (gradientRadius <= 0.0F) {
                        throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                    }

                    Shader.TileMode radialTileMode;
                    if (tileMode != 1) {
                        if (tileMode != 2) {
                            radialTileMode = Shader.TileMode.CLAMP;
                        } else {
                            radialTileMode = Shader.TileMode.MIRROR;
                        }
                    } else {
                        radialTileMode = Shader.TileMode.REPEAT;
                    }

                    shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) colorStops.h, (float[]) colorStops.i, radialTileMode);
                }

                // A gradient has no state list, so the current color stays 0.
                return new BookDetailController(shader, (ColorStateList) null, 0);
            }
            case "selector":
                ColorStateList colorStateList = v.c_2.b(resources, parser, attrs, theme);
                // A selector starts with its default color as the current color.
                return new BookDetailController((Shader) null, colorStateList, colorStateList.getDefaultColor());
            default:
                throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag "
                        + tagName);
        }
    }

    public BookDetailController(Shader target, ColorStateList payload, int mode)
    {
        this.target = target;
        this.payload = payload;
        this.mode = mode;
    }

    /**
     * mode keeps its default of 0 here.
     */
    public BookDetailController(v1.q_2 target) {
        this.payload = o2.d_2.a(150, new Function(this, 24));
        this.target = target;
    }

    /**
     * Only the color-list form can change with state. Having any shader makes it stateless.
     */
    public boolean isStateful() {
        if (this.target == null) {
            ColorStateList colors = (ColorStateList) this.payload;
            if (colors != null && colors.isStateful()) {
                return true;
            }
        }

        return false;
    }

    public boolean onStateChange(int[] state) {
        if (this.isStateful()) {
            ColorStateList colors = (ColorStateList) this.payload;
            // A state that matches no entry falls back to the default color. Returns true only
            // when the current color actually changes.
            int colorForState = colors.getColorForState(state, colors.getDefaultColor());
            if (colorForState != this.mode) {
                this.mode = colorForState;
                return true;
            }
        }

        return false;
    }
}
