/*
 * Drives the account screens as a user would against the test server: registering a phone with an
 * SMS code, logging in and the preferences that login saves, resetting a password, and opening the
 * agreement and privacy pages. Each test starts from the server's reset starting data, so the
 * starting resident and password exist and every other phone is unregistered.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class AccountTest extends AppTestBase {

    @Test
    public void registersANewPhone() {
        Login_Activity login = start(Login_Activity.class);
        // login_textView02 is the link from login to registration.
        click(login, R.id.login_textView02);
        MyRegister_Activity register = follow(login, MyRegister_Activity.class);
        type(register, R.id.regis_putphone, "13900000002");
        click(register, R.id.ctv_verify);
        // The server records each code it sends in smsCodes under the phone number, which the next
        // line reads back to fill the form.
        assertEquals("验证码已发送", toast());
        type(register, R.id.et_verification_code, server.smsCodes.get("13900000002"));
        type(register, R.id.login_editText1, "lisi");
        type(register, R.id.login_username, "李四");
        type(register, R.id.login_editText2, "secret");
        type(register, R.id.login_editText3, "secret");
        click(register, R.id.regis_next);

        // A finishing register screen marks success; the server row is then checked by its real
        // name.
        assertTrue(register.isFinishing());
        assertEquals("李四", server.find("users", "MOBILE", "13900000002").get("REALNAME").getAsString());
        login("13900000002", "secret");
        // A freshly registered user logs in with state "1", while the starting resident, who has a
        // verified house, gets "2" in the login test below.
        assertEquals("1", pref("state"));
    }

    @Test
    public void aRegisteredPhoneIsSentToLogin() {
        MyRegister_Activity register = start(MyRegister_Activity.class);
        type(register, R.id.regis_putphone, "13800000001");
        // Asking for a code on an already registered phone is refused with a toast and leads back
        // to the login screen.
        click(register, R.id.ctv_verify);
        assertEquals("已经注册请登录", toast());
        follow(register, Login_Activity.class);
    }

    @Test
    public void registeringChecksTheFormFirst() {
        MyRegister_Activity register = start(MyRegister_Activity.class);
        // Pressing next before asking for a code is refused first, whatever else is empty.
        click(register, R.id.regis_next);
        assertEquals("请获取验证码", toast());
        type(register, R.id.regis_putphone, "12345");
        // A five-digit number fails the phone-format check before any request goes out, which is
        // why smsCodes stays empty.
        click(register, R.id.ctv_verify);
        assertEquals("手机号码格式有误", toast());
        assertTrue(server.smsCodes.isEmpty());
    }

    @Test
    public void logsInAndKeepsTheHouse() {
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.login_editText1, "13800000001");
        type(login, R.id.login_editText2, "123456");
        // login_textView04 is the login button.
        click(login, R.id.login_textView04);

        assertTrue(login.isFinishing());
        // After login the preferences hold state, user id, phone, token and the house data taken
        // from the response.
        assertEquals("2", pref("state"));
        assertEquals("1", pref("userId"));
        assertEquals("13800000001", pref("MOBILE"));
        // Only the token's prefix is asserted.
        assertTrue(pref("LOGINTOKEN").startsWith("token-1-"));
        // The house string, unit id and cell id come from the resident's verified house in the
        // starting data.
        assertEquals("阳光花园1栋1单元0101室", pref("HOUSING"));
        assertEquals("101", pref("UNITID"));
        assertEquals("21", pref("CELLID"));
    }

    @Test
    public void loginNeedsNameAndPasswordAndShowsTheServersMessage() {
        Login_Activity login = start(Login_Activity.class);
        // Checks run in order: empty user name, then empty password, and only then the server's
        // own error text.
        click(login, R.id.login_textView04);
        assertEquals("用户名不能为空！", toast());
        type(login, R.id.login_editText1, "13800000001");
        click(login, R.id.login_textView04);
        assertEquals("密码不能为空！", toast());
        type(login, R.id.login_editText2, "wrong");
        click(login, R.id.login_textView04);
        assertEquals("密码错误", toast());
        // A failed login keeps the screen open and leaves state at "0".
        assertFalse(login.isFinishing());
        assertEquals("0", pref("state"));
    }

    @Test
    public void resetsThePasswordThenLogsInWithIt() {
        Login_Activity login = start(Login_Activity.class);
        // login_textView03 opens the password-reset screen.
        click(login, R.id.login_textView03);
        ResetPwd_Activity reset = follow(login, ResetPwd_Activity.class);
        type(reset, R.id.regis_putphone, "13800000001");
        click(reset, R.id.ctv_verify);
        type(reset, R.id.et_verification_code, server.smsCodes.get("13800000001"));
        type(reset, R.id.login_editText2, "newpass");
        type(reset, R.id.login_editText3, "other");
        // A mismatched confirmation is refused on the screen, and a corrected one then finishes
        // the reset.
        click(reset, R.id.regis_next);
        assertEquals("两次密码输入不一样", toast());
        type(reset, R.id.login_editText3, "newpass");
        click(reset, R.id.regis_next);
        assertTrue(reset.isFinishing());

        // The old password is now rejected with the server's message, and the new one logs in with
        // state "2".
        login("13800000001", "123456");
        assertEquals("密码错误", toast());
        login("13800000001", "newpass");
        assertEquals("2", pref("state"));
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        Login_Activity login = start(Login_Activity.class);
        click(login, R.id.tv_xieyi);
        WebDetailActivity agreement = follow(login, WebDetailActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
        // The agreement page URL is BuildConfig.SERVLET_URL followed by page/1.html.
        assertEquals(BuildConfig.SERVLET_URL + "page/1.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        click(login, R.id.tv_zhence);
        WebDetailActivity privacy = follow(login, WebDetailActivity.class);
        // For the privacy page only the presence of a loaded URL is checked.
        assertNotNull(shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.title)).getText().toString());
    }
}
