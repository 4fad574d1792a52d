package com.selronix.aleksandar.a2dgamefragments;

// Zastavice koje prezive jednu aktivnost: test - velicine su procitane (prvi dodir),
// kraj - igra je zavrsena smrcu (poginuo), pa onPause ne vraca pocetno stanje.
public class Konstante {
    public static boolean test = false;
    public static boolean kraj = false;
}
