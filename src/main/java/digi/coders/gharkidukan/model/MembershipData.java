package digi.coders.gharkidukan.model;

/**
 * A membership plan; CartFragment keeps an (unused) list of them and reads its one plan from
 * MEmbershipResponse.
 */
public class MembershipData {
}
