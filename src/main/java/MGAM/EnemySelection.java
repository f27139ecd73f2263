package MGAM;

/**
 * Enemy Selection:
 * 
 * This class will be in charge of updating the bot's 
 * current enemy as well as initialize enemies
 */
public class EnemySelection extends Component {
	/**
	 * select runs every tick before the other components, and again after each robot death.
	 */
	public BotMaster bot;
	
	public EnemySelection(BotMaster bot) {
		this.bot = bot;
	}
	
	/**
	 * Selects the current enemy; subclasses provide the behavior
	 */
	public void select() {
		
	}
	
	public void initialize() {
		
	}

}
