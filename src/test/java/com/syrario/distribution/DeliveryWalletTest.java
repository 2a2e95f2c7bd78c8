package com.syrario.distribution;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrario.carcarhelp.AppTestBase;
import com.syrario.carcarhelp.R;
import com.syrario.distribution.activity.*;

import org.junit.Test;

import stubserver.Accounts.User;

import static com.syrario.distribution.DeliveryCourierTest.*;
import static org.junit.Assert.*;

/** Wallet (balance, recharge, withdraw), spending details, my orders, delivery record. */
public class DeliveryWalletTest extends AppTestBase {

    @Test
    public void walletRechargeWithdrawDetailsOrdersAndRecord() throws Exception {
        User u = courier(), s = user(1, 100);
        u.balance = 50;
        String sent = order(u), taken = order(s);
        post(u, "order/rob-goods", "order_id", taken);
        MainActivity main = enter(u);

        MyMoneyActivity wallet = (MyMoneyActivity) menu(main, R.id.wdye);
        waitText(wallet, R.id.my_money, "40.00");
        RecyclerView moves = wallet.findViewById(R.id.my_money_recy);
        waitFor(() -> moves.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(moves, 0)).matches("寄快递\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n-10.00元\n"));

        // recharge: the amount goes to the payment screen, whose billing stand-ins leave it unpaid
        byText(wallet, "充值").performClick();
        View amount = answer(null, "余额充值", 0).getContentView();
        type(amount, R.id.dialog_tost, "20");
        click(amount, R.id.dialog_btn2);
        PlayActivity pay = (PlayActivity) next(wallet);
        assertEquals(" 确定充值￥(20元)", text(pay, R.id.play_btn));
        assertEquals(View.GONE, pay.findViewById(R.id.paly_r_3).getVisibility());
        click(pay, R.id.paly_r_2);
        click(pay, R.id.play_btn);
        waitToast("支付失败");
        assertEquals(40.0, u.balance, 0.001);

        // withdraw: every field is needed, then the server takes the amount off
        for (String account : new String[]{"", "zhangsan@example.com"}) {
            byText(wallet, "提现").performClick();
            View f = answer(null, "申请提现", 0).getContentView();
            type(f, R.id.dialog_num, "30");
            type(f, R.id.dialog_con, account);
            type(f, R.id.dialog_name, "张三");
            type(f, R.id.dialog_password, PW);
            click(f, R.id.dialog_btn2);
            if (account.isEmpty()) assertEquals("请完善资料后提交", toast());
        }
        waitText(wallet, R.id.my_money, "10.00");
        assertEquals("提现申请已提交，预计1-3个工作日到账", toast());

        byText(wallet, "查看全部 ›").performClick();
        DetailedActivity details = (DetailedActivity) next(wallet);
        RecyclerView all = details.findViewById(R.id.detailed_recy);
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(all, 0)).startsWith("提现\n") && texts(row(all, 0)).endsWith("-30.00元\n"));

        // my orders: the parcel I sent, waiting for a courier (no grab button of my own)
        MyOrderActivity orders = (MyOrderActivity) menu(main, R.id.wddd);
        TextView state = row(listing(orders, null, R.id.my_order_recy, sent), 0).findViewById(R.id.but_name);
        assertTrue(state.getText().toString().equals("待抢件") && !state.isEnabled());

        // delivery record: the parcel I took, with my share, opening its detail as its courier
        RecordActivity record = (RecordActivity) menu(main, R.id.psjl);
        RecyclerView done = listing(record, null, R.id.rec_recy, taken);
        assertTrue(texts(row(done, 0)).contains("已抢件\n") && texts(row(done, 0)).contains("￥：8.00（元）"));
        waitText(detail(record, done, taken), R.id.modify_type, "开始配送");
    }
}
