package core.app.main.user.util;

/** The age picker's range (adults) and the age it starts on. */
public class CityPickerData {
    public static int getLeftItems() {
        return 18;
    }

    public static int getRightItems() {
        return 70;
    }

    public static Integer getDefaultAge() {
        return 25;
    }
}
