package app.impression.pager;

import a.b.d.a.C;
import a.b.d.a.i;
import a.b.d.a.p;

import app.player.impression.widget.view.ImpressionView;

/**
 * Pager that passes the manager straight to the superclass and holds no state of its own.
 */
public class ImpressionPager extends C
{
    public ImpressionPager(p manager)
    {
        super(manager);
    }

    @Override
    public int a()
    {
        return 0;
    }

    @Override
    public i b(int position)
    {
        return null;
    }

    public ImpressionView[] getImpressions()
    {
        return null;
    }
}
