/*
 * Fires one script event, then chains the next. It hands the head event's lane and kind to
 * GameLogic, sets startTime to that event's time and removes it. Then it cancels the current timer
 * and schedules a new task on a new Timer after the gap to the following event. When the list runs
 * out it sets notesFinished and cancels the current timer.
 */
import java.util.Timer;
import java.util.TimerTask;

public final class NoteTask extends TimerTask {

    public NoteTask(MusicPlayer owner) {
        this.owner = owner;
    }

    public final void run() {
        ScriptEvent firstNote = (ScriptEvent) MusicPlayer.getEvents(owner).elementAt(0);
        MusicPlayer.setStartTime(owner, firstNote.time);
        GameLogic.instance.addNote(firstNote.lane, firstNote.kind);
        MusicPlayer.getEvents(owner).removeElementAt(0);
        if (MusicPlayer.getEvents(owner).size() > 0) {
            // The gap is relative to the event just fired. Events at 1000 and 1250 give a second
            // delay of 250.
            long interval = ((ScriptEvent) MusicPlayer.getEvents(owner).elementAt(0)).time - MusicPlayer.getStartTime(owner);
            MusicPlayer.getTimer(owner).cancel();
            MusicPlayer.setTimer(owner, new Timer());
            MusicPlayer.getTimer(owner).schedule(new NoteTask(owner), interval);
        } else {
            GameLogic.instance.notesFinished = true;
            MusicPlayer.getTimer(owner).cancel();
        }
    }

    public final MusicPlayer owner;
}
