/*
 * Stand-in for the shortened name e.d_2 of appcompat's AppCompatActivity (androidx.appcompat 1.6.1): a thin
 * subclass whose short members hand on to the real library.
 */
package e;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class d_2 extends AppCompatActivity {
    /** setSupportActionBar. */
    public void m0(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** getSupportActionBar. */
    public a_2 c0() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    /** getSupportFragmentManager. */
    public Fragments R() {
        return new Fragments(getSupportFragmentManager());
    }

    public static final class Fragments {
        private final FragmentManager manager;

        Fragments(FragmentManager manager) {
            this.manager = manager;
        }

        /** beginTransaction. */
        public Transaction o() {
            return new Transaction(manager.beginTransaction());
        }
    }

    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** replace. */
        public Transaction n(int containerViewId, Fragment fragment) {
            transaction.replace(containerViewId, fragment);
            return this;
        }

        /** commit. */
        public int g() {
            return transaction.commit();
        }
    }
}
