package app.core.chat.ui.cell.barrage;

/** Chat list cell of view type 52: question card sent (drawn as the received one). */
public class BarrageTypeProvider extends BarrageStyleProvider {

    public BarrageTypeProvider() {
        super(52, SIDE_OUT);
    }
}
