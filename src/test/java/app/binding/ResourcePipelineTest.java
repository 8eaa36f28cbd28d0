/*
 * Inflates every view binding through a themed inflater under Robolectric. A layout that lacks a
 * view its binding requires, or that fails to inflate under the app theme, fails the test with the
 * binding's exception.
 */
package app.binding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.callerex.aiphotodance.R;

import databinding.DialogLimitReachedBinding;
import databinding.DialogUpdateBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies the Android resources and LayoutInflater these bindings need.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void everyBindingInflatesItsLayoutUnderTheAppTheme() {
        // Wrapping the application context in AppTheme lets theme attributes used by the layouts
        // resolve.
        LayoutInflater in = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Each bind throws on a view its layout lacks; CardPair, EditorTools, ImageOverlay and Item
        // are bound through the includes of ListScreen, Drawer and ShimmerList.
        CardItemBinding.inflate(in, null, false);
        CropBinding.inflate(in);
        CropImageBinding.inflate(in);
        DetailsBinding.inflate(in);
        BillingDetailsBinding.inflate(in);
        DrawerBinding.inflate(in);
        ExpandedVideoBinding.inflate(in);
        HeaderBinding.inflate(in);
        ListBinding.inflate(in);
        ListScreenBinding.inflate(in);
        MaterialVideoCardBinding.inflate(in);
        MediaGridBinding.inflate(in);
        ProfileHeaderBinding.inflate(in);
        ProgressTextBinding.inflate(in);
        RecyclerListBinding.inflate(in);
        ResultsBinding.inflate(in);
        ShimmerListBinding.inflate(in);
        SummaryItemBinding.inflate(in);
        VideoCardBinding.inflate(in);
        VideoItemBinding.inflate(in);
        VideoProgressBinding.inflate(in);
        WebViewBinding.inflate(in);
        CropDialogBinding.inflate(in);
        OfferDialogBinding.inflate(in);
        PickImageDialogBinding.inflate(in);
        PremiumDialogBinding.inflate(in);
        DialogLimitReachedBinding.inflate(in);
        // Only the last binding is checked by an assertion; the others pass by returning without
        // throwing.
        assertNotNull(DialogUpdateBinding.inflate(in).getRoot());
    }
}
