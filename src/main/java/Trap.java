/**
 * Actor made by Game.fill for stage rows of kinds 6 and 7.
 */
public class Trap extends Actor {
}
