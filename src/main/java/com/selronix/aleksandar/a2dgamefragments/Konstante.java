/*
 * Both flags are static, so they outlive each activity instance; Rezulata.novaIgra and the tests'
 * setup reset them to false before a new game.
 */
package com.selronix.aleksandar.a2dgamefragments;

// Zastavice koje prezive jednu aktivnost: velicineProcitane - velicine su procitane (prvi
// dodir), kraj - igra je zavrsena smrcu (poginuo), pa onPause ne vraca pocetno stanje.
public class Konstante {
    public static boolean velicineProcitane = false;
    public static boolean kraj = false;
}
