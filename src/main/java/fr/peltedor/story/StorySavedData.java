/*
 * World data, looked up or created under DATA_NAME, that holds the story phase and its counters so
 * the timeline resumes after a restart. Each phase-changing method sets the counters for the new
 * phase and calls m_77762_. Tick methods count down and return true when their step is due.
 * StoryEvents reads the phase and calls the matching tick method once per server tick.
 */
package fr.peltedor.story;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class StorySavedData extends SavedData {

    private static final String DATA_NAME = "lonkraft_story_timeline";

    /**
     * 18,000 ticks is 15 minutes at 20 ticks per second.
     */
    public static final int EXPLORATION_DURATION = 18_000;

    /**
     * 2,400 ticks is 2 minutes.
     */
    public static final int ALARM_DURATION = 2_400;

    public enum Phase {
        IDLE,
        EXPLORATION,
        ALARM,
        DOOM,
        COUNTDOWN,
        SAFE,
        FINISHED
    }

    private Phase phase = Phase.IDLE;
    private int ticksRemaining;
    private int narrativeIndex;
    private int narrativeDelay;
    private int countdown;
    private int countdownTick;

    public static StorySavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(StorySavedData::load, StorySavedData::new, DATA_NAME);
    }

    public static StorySavedData load(CompoundTag tag) {
        StorySavedData data = new StorySavedData();
        try {
            // A stored name that matches no constant falls back to IDLE instead of failing the
            // load.
            data.phase = Phase.valueOf(tag.m_128461_("Phase"));
        } catch (IllegalArgumentException ignored) {
            data.phase = Phase.IDLE;
        }
        data.ticksRemaining = tag.m_128451_("TicksRemaining");
        data.narrativeIndex = tag.m_128451_("NarrativeIndex");
        data.narrativeDelay = tag.m_128451_("NarrativeDelay");
        data.countdown = tag.m_128451_("Countdown");
        data.countdownTick = tag.m_128451_("CountdownTick");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // These keys must match the ones read in load.
        tag.m_128359_("Phase", phase.name());
        tag.m_128405_("TicksRemaining", ticksRemaining);
        tag.m_128405_("NarrativeIndex", narrativeIndex);
        tag.m_128405_("NarrativeDelay", narrativeDelay);
        tag.m_128405_("Countdown", countdown);
        tag.m_128405_("CountdownTick", countdownTick);
        return tag;
    }

    public boolean startExploration() {
        // Only an IDLE timeline can start, so repeated logins never restart it.
        if (phase != Phase.IDLE) {
            return false;
        }
        phase = Phase.EXPLORATION;
        ticksRemaining = EXPLORATION_DURATION;
        m_77762_();
        return true;
    }

    public void startAlarm() {
        phase = Phase.ALARM;
        ticksRemaining = ALARM_DURATION;
        m_77762_();
    }

    public void startDoom() {
        phase = Phase.DOOM;
        ticksRemaining = 0;
        narrativeIndex = 0;
        // The 40-tick wait comes before the first narrative line.
        narrativeDelay = 40;
        m_77762_();
    }

    public void startCountdown() {
        phase = Phase.COUNTDOWN;
        countdown = 3;
        countdownTick = 0;
        m_77762_();
    }

    public void markSafe() {
        phase = Phase.SAFE;
        ticksRemaining = 0;
        m_77762_();
    }

    public void markFinished() {
        phase = Phase.FINISHED;
        m_77762_();
    }

    public Phase phase() {
        return phase;
    }

    /**
     * m_77762_ is called only when the remaining ticks reach a multiple of 20: from 18,000 it
     * fires at 17,980, then every 20 ticks. A timer that is already at 0 returns true at once.
     */
    public boolean tickTimer() {
        if (ticksRemaining > 0) {
            ticksRemaining--;
            if (ticksRemaining % 20 == 0) {
                m_77762_();
            }
        }
        return ticksRemaining <= 0;
    }

    /**
     * Counts down without calling m_77762_; only resetNarrativeDelay flags the change.
     */
    public boolean tickNarrativeDelay() {
        if (narrativeDelay > 0) {
            narrativeDelay--;
        }
        return narrativeDelay <= 0;
    }

    public void resetNarrativeDelay() {
        narrativeDelay = 40;
        m_77762_();
    }

    public int narrativeIndex() {
        return narrativeIndex;
    }

    public void advanceNarrative() {
        narrativeIndex++;
        m_77762_();
    }

    public int countdown() {
        return countdown;
    }

    /**
     * Every 20th call lowers countdown by one and returns true. From 3 it reaches 0 on the 60th
     * call.
     */
    public boolean tickCountdownSecond() {
        countdownTick++;
        if (countdownTick < 20) {
            return false;
        }
        countdownTick = 0;
        countdown--;
        m_77762_();
        return true;
    }
}
