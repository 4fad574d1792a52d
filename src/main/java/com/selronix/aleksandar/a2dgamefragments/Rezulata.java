/*
 * Shows the score passed in the REZULTAT extra, and from either its button or the back key starts
 * a new game. novaIgra clears both Konstante flags first, then starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 */
package com.selronix.aleksandar.a2dgamefragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Ekran rezultata posle smrti: prikazuje rezultat i pokrece novu igru.
public class Rezulata extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezulata);

        // A missing extra shows a score of 0.
        int rez = getIntent().getIntExtra("REZULTAT", 0);
        TextView rezultat = findViewById(R.id.konacanRezultat);
        rezultat.setText("Score: " + rez);

        Button ponovo = findViewById(R.id.igrajPonovo);
        ponovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                novaIgra();
            }
        });
    }

    // Zavrsena igra ispod ovog ekrana ne moze ponovo da krene (tajmer je ugasen), pa i dugme
    // nazad pokrece novu.
    @Override
    public void onBackPressed() {
        novaIgra();
    }

    public void novaIgra() {
        // nova igra ponovo cita velicine i njen onPause opet vraca pocetno stanje
        Konstante.kraj = false;
        Konstante.velicineProcitane = false;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // With CLEAR_TOP, an older MainActivity still in the task is cleared together with
        // everything above it, so a second game does not stack on the ended one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
