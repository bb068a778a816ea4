package com.fenvetro.dxmarket.client.numeric;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.agreement.data.TrailingOrderData;
import org.junit.Test;
public class DbgTrailTest {
    @Test public void dbg() {
        for (boolean trailing : new boolean[]{false, true}) {
        Order order = OrderFixture.newOrder();
        order.changeState(OrderFixture.type(OrderEntryTypeEnum.STOP));
        TrailingOrderData view = OrderFixture.priced(new TrailingOrderData(), OrderFixture.between(1, 100));
        view.setTrailing(trailing);
        view.setOffsetRule(OrderFixture.between(1, 100));
        view.setMinStepRule(OrderFixture.between(1, 100));
        view.setMaxStepRule(OrderFixture.between(1, 100));
        order.visitValidationDetails(OrderFixture.validation(OrderFixture.withProtection(view, false, false)));
        TrailingOrderState s = (TrailingOrderState) order.getStateHandler();
        System.out.println("DBG trailing=" + trailing + " complete=" + s.isComplete() + " price='" + s.getText() + "' primary='" + s.getPrimaryField().getText() + "' tert='" + s.getTertiaryField().getText() + "' trailVal=" + s.getTrailingValue() + " primTime=" + s.getPrimaryField().getTime());
        s.submitText("5");
        System.out.println("DBG after complete=" + s.isComplete() + " price='" + s.getText() + "' primary='" + s.getPrimaryField().getText() + "' trailVal=" + s.getTrailingValue()+ " primTime=" + s.getPrimaryField().getTime());
        }
    }
}
