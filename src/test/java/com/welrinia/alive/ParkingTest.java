/*
 * Drives the resident's parking screen under Robolectric: each test logs a resident in, starts
 * StallApplyActivity and works it through its plate keyboard, its car list and the dialogs these
 * open. It then checks both the rendered text and the rows of the server's cars table. The helpers
 * read back what the UI holds: row() renders one list item afresh, click() returns whichever
 * dialog is newest after a click, and car() reads one field of a car by plate. The list starts
 * with two cars, 粤B12345 at row 0 and 粤B6789D at row 1.
 */
package com.welrinia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import cn.smssdk.SMSSDK;

public class ParkingTest extends AppTestBase {

    /**
     * Set by openMyCars before each test; every helper below reads its list and views through it.
     */
    private StallApplyActivity cars;

    @Before
    public void openMyCars() {
        loginResident();
        cars = start(StallApplyActivity.class);
    }

    /** Presses the keys of the licence-plate keyboard. */
    private void press(Activity activity, String keys) throws Exception {
        // getOnKeyboardActionListener is protected on KeyboardView, so it is looked up by
        // reflection and made accessible. Each character is then passed to the listener as its
        // primary key code, with no extra key codes.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView keyboard = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        // Keys add to what was typed before, so press(cars, "粤B1") followed by press(cars, "23CD")
        // builds 粤B123CD.
        for (char key : keys.toCharArray()) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(key, null);
        }
    }

    private ListView list() {
        return (ListView) cars.findViewById(R.id.car_list);
    }

    private String row(int position, int id) {
        // Built with no recycled view, so it shows the adapter's data at the moment of the call.
        return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the car menu it opens. */
    private Dialog tapCar(int position) {
        // The tapped view is null and the position doubles as the id.
        list().performItemClick(null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // After settle(), the newest dialog is the one the click opened, or the one that was
        // newest before if the click opened none.
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String car(String carNo, String field) {
        // Throws a NullPointerException when no car has that plate, because find() returns null
        // then, as the deletion check shows.
        return server.find("cars", "CARNO", carNo).get(field).getAsString();
    }

    @Test
    public void addsACarByPlateAndDeletesIt() throws Exception {
        press(cars, "粤B1");
        click(cars, R.id.add_car);
        // Three characters are not a full plate, so adding it is refused.
        assertEquals("请输入完整的车牌号", toast());
        press(cars, "23CD");
        click(cars, R.id.add_car);
        assertEquals("添加成功", toast());
        // A new car starts in state A. The list grows from two cars to three, and the new car is
        // the last row.
        assertEquals("A", car("粤B123CD", "STATE"));
        assertEquals(3, list().getCount());
        assertEquals("我的车牌：粤B123CD", row(2, R.id.title));

        Dialog menu = tapCar(2);
        // The lin_yueka section of the menu is hidden for this new car.
        assertEquals(View.GONE, menu.findViewById(R.id.lin_yueka).getVisibility());
        Dialog confirm = click(menu, R.id.tv_deletecar);
        assertEquals("是否删除此车辆", text(confirm, R.id.warn_dialog_title));
        click(confirm, R.id.warn_dialog_sure);
        assertNull(server.find("cars", "CARNO", "粤B123CD"));
        assertEquals(2, list().getCount());
    }

    @Test
    public void appliesForAMonthCardAndCancelsTheApplication() {
        // Tapping row 1 (粤B6789D), choosing apply and confirming moves the car to state B, and its
        // row shows the review label.
        click(click(tapCar(1), R.id.tv_apply), R.id.warn_dialog_sure);
        assertEquals("B", car("粤B6789D", "STATE"));
        assertEquals("月卡\n审核", row(1, R.id.state));

        Dialog menu = tapCar(1);
        // While the application is pending, the apply entry is hidden; cancelling and confirming
        // returns the car to state A.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_apply).getVisibility());
        Dialog confirm = click(menu, R.id.tv_cancle);
        assertEquals("是否取消月卡申请", text(confirm, R.id.warn_dialog_title));
        click(confirm, R.id.warn_dialog_sure);
        assertEquals("已取消月卡申请", toast());
        assertEquals("A", car("粤B6789D", "STATE"));
    }

    @Test
    public void locksAndUnlocksAMonthCardCarWithTheSmsCode() {
        Dialog menu = tapCar(0);
        assertEquals("锁车", text(menu, R.id.txt_lock));
        Dialog sms = click(menu, R.id.txt_lock);
        assertEquals("粤B12345", text(sms, R.id.car_no));
        assertEquals("验证码将发送到手机:13800000001", text(sms, R.id.txt_car_code));
        // Confirming before any code was requested is refused with a prompt to request one.
        click(sms, R.id.sure);
        assertEquals("请获取验证码", toast());
        click(sms, R.id.ctv_verify);
        assertEquals("发送验证码成功", toast());
        ((TextView) sms.findViewById(R.id.input_code)).setText("wrong");
        // A wrong code keeps the dialog open and leaves LOCKSTATE at F.
        click(sms, R.id.sure);
        assertEquals("验证码错误", toast());
        assertTrue(sms.isShowing());
        assertEquals("F", car("粤B12345", "LOCKSTATE"));
        ((TextView) sms.findViewById(R.id.input_code)).setText(SMSSDK.sentCode("86", "13800000001"));
        // With the code SMSSDK.sentCode reports for that number, locking succeeds: LOCKSTATE turns
        // T and row 0 shows the car as locked.
        click(sms, R.id.sure);
        assertFalse(sms.isShowing());
        assertEquals("锁车成功", toast());
        assertEquals("T", car("粤B12345", "LOCKSTATE"));
        assertEquals("已锁车", row(0, R.id.content));

        // the closed lock dialog no longer hears the SMS service: one answer, one unlock
        sms = click(tapCar(0), R.id.txt_lock);
        // On a locked car, the same menu entry opens the dialog titled for unlocking.
        assertEquals("解锁", text(sms, R.id.title));
        // Clearing earlier toasts makes the count below include only what this code request
        // produced.
        ShadowToast.reset();
        click(sms, R.id.ctv_verify);
        assertEquals(1, ShadowToast.shownToastCount());
        ((TextView) sms.findViewById(R.id.input_code)).setText(SMSSDK.sentCode("86", "13800000001"));
        click(sms, R.id.sure);
        assertEquals("解锁成功", toast());
        assertEquals("F", car("粤B12345", "LOCKSTATE"));
        // Unlocking sets LOCKSTATE back to F and empties the row's lock text.
        assertEquals("", row(0, R.id.content));
    }

    @Test
    public void showsTheLotsFreeSpaces() {
        click(cars, R.id.park_space);
        // The dialog states the lot's total and free places, here 50 and 49.
        assertEquals("共有50停车位，还剩49停车位", text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
    }

    @Test
    public void paysForAChosenCarOrAnotherPlate() throws Exception {
        click(cars, R.id.pay);
        ListView choice = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.car_list);
        // The choice lists the resident's two cars; item 1 is 粤B6789D.
        assertEquals(2, choice.getCount());
        choice.performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("车牌号:粤B6789D缴费", text(confirm, R.id.warn_dialog_title));
        click(confirm, R.id.warn_dialog_sure);
        assertEquals("缴费车牌号:粤B6789D", toast());

        click(cars, R.id.pay);
        click(ShadowDialog.getLatestDialog(), R.id.other_car);
        // Choosing another plate opens StallDaijiaoActivity, which has its own plate keyboard
        // driven by press().
        StallDaijiaoActivity other = follow(cars, StallDaijiaoActivity.class);
        press(other, "京A12");
        click(other, R.id.sure);
        assertEquals("请输入完整的车牌号", toast());
        // Typing 345 after 京A12 makes the seven-character plate 京A12345, which is accepted just as
        // the eight-character 粤B123CD was.
        press(other, "345");
        click(other, R.id.sure);
        assertEquals("缴费车牌号:京A12345", toast());
    }
}
