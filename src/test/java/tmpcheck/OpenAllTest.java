package tmpcheck;
import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.solnovel.live.ui.activities.*;
import com.solnovel.live.*;
import com.solnovel.live.model.UserInfo;
@RunWith(RobolectricTestRunner.class)
public class OpenAllTest {
  @Test public void openAll() throws Exception {
    ((LiveApplication) org.robolectric.RuntimeEnvironment.getApplication()).setUserInfo(new UserInfo("{\"id\":\"1\",\"userid\":\"u1\",\"auth\":\"a\",\"telphone\":\"13800000000\"}"));
    Class<?>[] all = {GuideActivity.class, CityListActivity.class, SearchActivity.class, GrouponActivity.class, PerfectChoiceActivity.class, LoginActivity.class, OrderListActivity.class, ForgetPassportActivity.class, AboutUsActivity.class, FeedBackActivity.class};
    for (Class<?> c : all) {
      try { Robolectric.buildActivity((Class<Activity>) c).setup(); System.out.println("OK " + c.getSimpleName()); }
      catch (Throwable t) { System.out.println("FAIL " + c.getSimpleName() + " " + t); t.printStackTrace(System.out); }
    }
    Intent i = new Intent(); i.setData(android.net.Uri.parse("http://example.com/"));
    try { Robolectric.buildActivity(WebViewActivity.class, i).setup(); System.out.println("OK web"); } catch (Throwable t) { System.out.println("FAIL web " + t); t.printStackTrace(System.out);}
  }
}
