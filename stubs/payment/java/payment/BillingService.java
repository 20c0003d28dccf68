package payment;

/**
 * Stand-in for the card billing service that the backend's PlaceOrder charges. It charges
 * nothing: every charge is refused unless test code has called setPaid(true).
 */
public final class BillingService {
    private static volatile boolean paid;

    private BillingService() {
    }

    /** Test code only: makes every later charge succeed (true) or be refused (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Charges the card; returns null when it was paid, otherwise the refusal message. */
    public static String charge(String cardNumber, String expMonth, String expYear, String cvc, String amount) {
        if (paid) return null;
        String last4 = cardNumber == null ? "" : cardNumber.substring(Math.max(0, cardNumber.length() - 4));
        return "Payment of $" + amount + " declined for the card ending in " + last4;
    }
}
