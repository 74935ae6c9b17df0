package presenter;

/** A page that loads its content; in states 1 (error) and 3 (empty) a tap reloads it. */
public abstract class ViewModelPresenter {
    public int state;

    public abstract void refresh();
}
