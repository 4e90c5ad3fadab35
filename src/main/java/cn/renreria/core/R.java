package cn.renreria.core;

/**
 * 资源id，与 assets/strings.xml 中的 name 一一对应（由 ResControlImpl 按字段名反射取值）
 */
public final class R {

    public static final class string {
        public static final int actual_price_amount_index = 1;
        public static final int actual_price_index = 2;
        public static final int bar_code_format = 3;
        public static final int base_url = 4;
        public static final int cashbox_balance_index = 5;
        public static final int change_back_index = 6;
        public static final int change_table_bill_format = 7;
        public static final int connect_printer_failed = 8;
        public static final int cover_charge_index = 9;
        public static final int discount_cost_index = 10;
        public static final int free = 11;
        public static final int has_book_2_people = 12;
        public static final int has_book_time = 13;
        public static final int merge_cover_charge_index = 14;
        public static final int merge_discount_cost_index = 15;
        public static final int merge_service_cost_index = 16;
        public static final int merge_subtotal_index = 17;
        public static final int merge_total_cost_index = 18;
        public static final int name2 = 19;
        public static final int payment_item_name_format = 20;
        public static final int payment_mode_index = 21;
        public static final int portal_url = 22;
        public static final int price_format = 23;
        public static final int print_add_bill_title = 24;
        public static final int print_back_bill_title = 25;
        public static final int print_bill_code = 26;
        public static final int print_change_name_format = 27;
        public static final int print_change_table = 28;
        public static final int print_change_table_title = 29;
        public static final int print_create_time = 30;
        public static final int print_hurry_bill_title = 31;
        public static final int print_off_duty_time = 32;
        public static final int print_on_duty_time = 33;
        public static final int print_part_bill_title = 34;
        public static final int print_pass_bill_title = 35;
        public static final int print_shift_title = 36;
        public static final int print_user_name = 37;
        public static final int quantity = 38;
        public static final int receivables_amount_index = 39;
        public static final int receivables_index = 40;
        public static final int reduce_mantissa_amount_index = 41;
        public static final int reduce_mantissa_index = 42;
        public static final int service_cost_index = 43;
        public static final int stock_low = 44;
        public static final int subtotal_index = 45;
        public static final int table_code_format = 46;
        public static final int ticket_add_goods_bill = 47;
        public static final int ticket_back_goods_bill = 48;
        public static final int ticket_change_table_bill = 49;
        public static final int ticket_checkout = 50;
        public static final int ticket_hurry_goods_bill = 51;
        public static final int ticket_part_bill = 52;
        public static final int ticket_pass_goods_bill = 53;
        public static final int ticket_pay_bill = 54;
        public static final int ticket_send_bill = 55;
        public static final int ticket_shift = 56;
        public static final int total_cost_index = 57;
        public static final int user_pay_index = 58;
        public static final int version_code = 59;
        public static final int version_name = 60;
    }

    public static final class array {
        public static final int print_goods = 1001;
        public static final int print_payment = 1002;
    }
}
