package com.cyvaria;

public final class R {
    private R() {}

    public static final class string {
      public static final int last_update_test_preferences=2131689578;
      public static final int loading=2131689579;
      public static final int ok=2131689612;
      public static final int please_wait=2131689636;
      public static final int update_test=2131689655;
      public static final int you_are_updated_message=2131689718;
      public static final int you_are_updated_title=2131689719;
      public static final int no = 2131689611;
      public static final int yes = 2131689715;
      public static final int you_are_not_updated_message = 2131689716;
      public static final int you_are_not_updated_title = 2131689717;
      private string(){}
    }
    public static final class bool {
      public static final int isTablet=2130968579;
      private bool(){}
    }
}
